/*
 * Builds a Swing form that edits one repository search setting: a name, a metadata taxonomy file
 * or URL, and either a list of target folders or a CSV index file, picked by two grouped radio
 * buttons. radioButtonChanged shows only the panel for the picked mode, and the folder and index
 * getters return null for the mode that is not selected. Three inner classes take part in the
 * composite panel's validation, each checking one field against the current mode or the set of
 * used names. setMetadataSearchSetting clears the form before loading a setting, so used names
 * must be supplied after it.
 */
package com.belnonex.xml.xbrl.repository.search.tool.option;

import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.file.MultiFileSelectionPanel;
import com.belnonex.xml.xbrl.swing.file.filter.DirectoryFilter;
import com.belnonex.xml.xbrl.swing.file.filter.GeneralFileFilter;
import com.belnonex.xml.xbrl.swing.file.filter.TaxonomyFileFilter;
import com.belnonex.xml.xbrl.swing.form.FormValidationCompositePanel;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidatorBase;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class RepositorySearchSettingPanel extends FormValidationCompositePanel {
    private JTextField nameField;

    private FileSelectionPanel metadataTaxonomyField;

    private MultiFileSelectionPanel targetFolderPanel;

    private FileSelectionPanel indexFileField;

    private JRadioButton radioSpecifyFolder;

    private JRadioButton radioSpecifyIndexFile;

    @SuppressWarnings("unused")
    private JRadioButton radioSpecifyIndexXBRLFolder;

    private JCheckBox useIndexCacheCheckBox;

    private JCheckBox addFolderCheckBox;

    /**
     * Names of other settings; the name validator rejects any name equal to one of them. Filled
     * only through setUsedNames and emptied by clear().
     */
    private Set usedNames = new HashSet();

    private JPanel folderPanel;

    private JPanel indexFilePanel;

    public RepositorySearchSettingPanel() {
        super();
        setLayout(new BorderLayout());
        nameField = new JTextField(20);
        JPanel overallPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        overallPanel.setBorder(BorderFactory.createTitledBorder("Name"));
        overallPanel.add(nameField);

        JPanel headerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        headerPanel.setBorder(BorderFactory.createTitledBorder("Metadata Taxonomy"));
        metadataTaxonomyField = new FileSelectionPanel(true);
        metadataTaxonomyField.setFileSelectionType(FileSelectionPanel.FILE_SELECTION_TYPE_FILE_OR_URL);
        metadataTaxonomyField.addChoosableFileFilter(new TaxonomyFileFilter());
        headerPanel.add(metadataTaxonomyField);
        JPanel layoutPanel = new JPanel(new BorderLayout());
        layoutPanel.add(overallPanel, BorderLayout.NORTH);
        layoutPanel.add(headerPanel, BorderLayout.CENTER);
        add(layoutPanel, BorderLayout.NORTH);

        JPanel specifyIndexTypePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        radioSpecifyFolder = new JRadioButton("Specify Target Folder", true);
        radioSpecifyIndexFile = new JRadioButton("Specify Index File");
        specifyIndexTypePanel.add(radioSpecifyFolder);
        specifyIndexTypePanel.add(radioSpecifyIndexFile);
        ButtonGroup group = new ButtonGroup();
        group.add(radioSpecifyFolder);
        group.add(radioSpecifyIndexFile);
        ActionListener listener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                radioButtonChanged();
            }
        };
        radioSpecifyFolder.addActionListener(listener);
        radioSpecifyIndexFile.addActionListener(listener);
        layoutPanel.add(specifyIndexTypePanel, BorderLayout.SOUTH);

        JPanel centralPanel = new JPanel(new BorderLayout());
        folderPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        folderPanel.setBorder(BorderFactory.createTitledBorder("Target Folder"));
        // Uses the inner subclass below so that an empty folder list counts as an error only while
        // folder mode is selected.
        targetFolderPanel = new TargetFolderSelectionPanel(2);
        targetFolderPanel.addChoosableFileFilter(new DirectoryFilter());
        targetFolderPanel.getFileChooser().setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

        folderPanel.add(targetFolderPanel);
        centralPanel.add(folderPanel, BorderLayout.NORTH);

        indexFileField = new FileSelectionPanel(true);
        indexFileField.setFileSelectionType(FileSelectionPanel.FILE_SELECTION_TYPE_FILE);
        indexFileField.addChoosableFileFilter(new GeneralFileFilter("Index File (*.csv)", "csv"));
        indexFilePanel = new JPanel(new BorderLayout());
        indexFilePanel.setBorder(BorderFactory.createTitledBorder("Index File"));
        indexFilePanel.add(indexFileField, BorderLayout.NORTH);
        centralPanel.add(indexFilePanel);
        add(centralPanel);

        useIndexCacheCheckBox = new JCheckBox("Create index cache", true);
        addFolderCheckBox = new JCheckBox("Add folders of instances", true);
        Box b = Box.createVerticalBox();
        b.add(useIndexCacheCheckBox);
        b.add(addFolderCheckBox);
        add(b, BorderLayout.SOUTH);

        // The add-folder option is hidden from the user, yet clear() and setMetadataSearchSetting
        // still set it and isAddFolder still reports it.
        addFolderCheckBox.setVisible(false);

        // The taxonomy field and the folder panel serve as their own validators, while the index
        // file and name fields get inner validator classes that add the mode and uniqueness rules.
        addComponent(metadataTaxonomyField, metadataTaxonomyField);
        addComponent(targetFolderPanel, targetFolderPanel);
        addComponent(indexFileField, new IndexFileFieldFormValidator());
        addComponent(nameField, new NameFieldFormValidator());

        addFormComponent(nameField);
        addFormComponent(metadataTaxonomyField);
        addFormComponent(targetFolderPanel);
        addFormComponent(indexFileField);
        addFormComponent(radioSpecifyFolder);
        addFormComponent(radioSpecifyIndexFile);
        // Applies the starting mode: the folder radio was created selected, so the index file
        // panel starts hidden.
        radioButtonChanged();
    }

    public void clear() {
        nameField.setText("");
        metadataTaxonomyField.setFileString("");
        // An empty array rather than null, the same value setMetadataSearchSetting uses when a
        // setting has no folders.
        targetFolderPanel.setSelectedFiles(new String[0]);
        indexFileField.setFileString("");
        // Calling setSelected from code does not fire the ActionListener, so radioButtonChanged is
        // called explicitly at the end to update visibility.
        radioSpecifyFolder.setSelected(true);
        useIndexCacheCheckBox.setSelected(true);
        addFolderCheckBox.setSelected(true);
        usedNames.clear();
        radioButtonChanged();
    }

    public String getSettingName() {
        return nameField.getText();
    }

    public void setSettingName(String name) {
        nameField.setText(name);
    }

    public String getMetadataTaxonomyFile() {
        return metadataTaxonomyField.getFileString();
    }

    /**
     * Returns null, not an empty array, whenever index file mode is selected, so callers can tell
     * which mode applies.
     */
    public String[] getTargetFolders() {
        if (radioSpecifyFolder.isSelected()) {
            return targetFolderPanel.getSelectedFiles();
        } else {
            return null;
        }
    }

    /**
     * Mirrors getTargetFolders: null while folder mode is selected.
     */
    public String getIndexFile() {
        if (radioSpecifyIndexFile.isSelected()) {
            return indexFileField.getFileString();
        } else {
            return null;
        }
    }

    public void setMetadataTaxonomyFile(String systemID) {
        metadataTaxonomyField.setFileString(systemID);
    }

    /**
     * Selects folder mode without calling radioButtonChanged, so panel visibility changes only on
     * the next call to it.
     */
    public void setTargetFolders(String[] systemIDs) {
        targetFolderPanel.setSelectedFiles(systemIDs);
        radioSpecifyFolder.setSelected(true);
    }

    public boolean isUseIndexCache() {
        return useIndexCacheCheckBox.isSelected();
    }

    public void setUseIndexCache(boolean useIndex) {
        useIndexCacheCheckBox.setSelected(useIndex);
    }

    public boolean isAddFolder() {
        return addFolderCheckBox.isSelected();
    }

    public void setAddFolder(boolean addFolder) {
        addFolderCheckBox.setSelected(addFolder);
    }

    /**
     * Copies the given names into the existing set instead of keeping the caller's set; with null
     * the set stays empty and every non-empty name passes the duplicate check.
     */
    public void setUsedNames(Set names) {
        usedNames.clear();
        if (names != null) {
            usedNames.addAll(names);
        }
    }

    /**
     * Shows the folder panel and the cache checkbox in folder mode, or only the index file panel
     * in index mode; if neither radio is selected, visibility is left unchanged.
     */
    protected void radioButtonChanged() {
        if (radioSpecifyFolder.isSelected()) {
            folderPanel.setVisible(true);
            useIndexCacheCheckBox.setVisible(true);
            indexFilePanel.setVisible(false);
        } else if (radioSpecifyIndexFile.isSelected()) {
            folderPanel.setVisible(false);
            useIndexCacheCheckBox.setVisible(false);
            indexFilePanel.setVisible(true);
        }
        invalidate();
        // Only a JDialog ancestor is resized; with another kind of window, or with no ancestor yet
        // (null fails instanceof), the layout is only invalidated.
        Window w = (Window) SwingUtilities.getAncestorOfClass(Window.class, this);
        if (w instanceof JDialog) {
            // pack() recomputes both dimensions, so the old width is restored and only the height
            // follows the newly visible panel; a 600-pixel-wide dialog that packs to 450 by 380
            // ends at 600 by 380.
            int width = w.getWidth();
            w.pack();
            w.setSize(width, w.getHeight());
            w.validate();
        }
    }

    /**
     * Set settings to the form.
     * @param setting
     */
    public void setMetadataSearchSetting(RepositorySearchSetting setting) {
        // Resets every field first, so values the setting leaves out fall back to defaults; this
        // also empties usedNames, so setUsedNames must be called afterwards for the duplicate
        // check to work.
        this.clear();
        nameField.setText(setting.getName());
        metadataTaxonomyField.setFileString(setting.getTaxonomySystemId());
        String[] folders = setting.getTargetFolders();
        // A setting with no folder array loads as an empty selection.
        if (folders == null) {
            targetFolderPanel.setSelectedFiles(new String[0]);
        } else {
            targetFolderPanel.setSelectedFiles(folders);
        }
        indexFileField.setFileString(setting.getIndexLocation());
        useIndexCacheCheckBox.setSelected(setting.isUseIndexCache());
        addFolderCheckBox.setSelected(setting.isAddFolderOfInstance());

        // An index type other than the two constants keeps the folder radio that clear() selected,
        // so such a setting opens in folder mode.
        switch (setting.getIndexType()) {
        case RepositorySearchSetting.INDEX_TYPE_NONE:
            radioSpecifyFolder.setSelected(true);
            break;
        case RepositorySearchSetting.INDEX_TYPE_CSV:
            radioSpecifyIndexFile.setSelected(true);
            break;
        default:
            break;
        }
        radioButtonChanged();
    }

    private class TargetFolderSelectionPanel extends MultiFileSelectionPanel {
        private final RepositorySearchSettingPanel owner;

        public TargetFolderSelectionPanel() {
            super();
            owner = RepositorySearchSettingPanel.this;
        }

        public TargetFolderSelectionPanel(int type) {
            super(type);
            owner = RepositorySearchSettingPanel.this;
        }

        @Override
        public void validateForms() {
            // Checked through owner because this panel validates itself inside the outer form; an
            // empty list is an error only in folder mode.
            if (owner.radioSpecifyFolder.isSelected() && this.getSelectedFiles().length == 0) {
                // Reports with error level 0 and returns before the base panel's own checks; with
                // at least one folder, or in index mode, base validation runs instead.
                notifyValidationResult(new FormValidationEvent(owner, 0,
                "Specify target folder"));
                return;
            }
            super.validateForms();
        }
    }

    private class IndexFileFieldFormValidator extends FormValidatorBase {
        private final RepositorySearchSettingPanel owner;

        private IndexFileFieldFormValidator() {
            super();
            owner = RepositorySearchSettingPanel.this;
        }

        @Override
        public void validateForms() {
            // In index mode the index field's own result is forwarded, with the owner panel as
            // source, only when its error level is 0; any other level, and folder mode, ends in
            // owner.notifyValid().
            if (owner.radioSpecifyIndexFile.isSelected()) {
                FormValidationEvent result = owner.indexFileField.getValidationResult();
                if (result.getErrorLevel() == 0) {
                    notifyValidationResult(new FormValidationEvent(owner, result.getErrorLevel(), result
                            .getMessage(), result.getErrorComponents()));
                    return;
                }
            }
            owner.notifyValid();
        }
    }

    private class NameFieldFormValidator extends FormValidatorBase {
        private final RepositorySearchSettingPanel owner;

        private NameFieldFormValidator() {
            super();
            owner = RepositorySearchSettingPanel.this;
        }

        @Override
        public void validateForms() {
            String name = owner.getSettingName();
            // An empty name is reported against nameField, so the error points at that component.
            if (name == null || name.length() == 0) {
                notifyValidationResult(new FormValidationEvent(owner, 0,
                "Input setting name", owner.nameField));
                return;
            }
            // Exact, case-sensitive match against the names given to setUsedNames; the setting's
            // own current name counts as used if the caller included it.
            if (owner.usedNames != null && owner.usedNames.contains(name)) {
                notifyValidationResult(new FormValidationEvent(owner, 0,
                "This setting name is already used", owner.nameField));
                return;
            }
            // Reached only when the name is non-empty and unused.
            owner.notifyValid();
        }
    }
}
