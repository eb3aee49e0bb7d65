/*
 * Swing form that edits a FactComparisonSetting and picks the file the comparison is written to.
 * The constructor's flag chooses between comparison check boxes and output-format check boxes.
 * setFactComparisonSetting copies the setting into the controls and, when the setting has a
 * DiffColumnSetting, builds a two-list column editor. That editor holds clones of the column
 * entries, so the setting changes only when getUpdatedFactComparisonSetting writes the controls
 * back into the same object. setDefaultFactComparisonSetting must come before
 * setFactComparisonSetting for the default, load and save row to appear. Column choices can be
 * saved to and loaded from XML property files.
 */
package com.belnonex.xml.xbrl.integratedview.diff.panel;

import com.belnonex.xml.xbrl.integratedview.diff.option.FactComparisonSettingModel;
import com.belnonex.xml.xbrl.integratedview.diff.proc.DiffColumnSetting;
import com.belnonex.xml.xbrl.integratedview.diff.proc.FactComparisonSetting;
import com.belnonex.xml.xbrl.integratedview.diff.res.IntegratedViewDiffResourceKeys;
import com.belnonex.xml.xbrl.integratedview.function.IntegratedViewValueFormatFunction;
import com.belnonex.xml.xbrl.integratedview.res.IntegratedViewResourceKeys;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.file.filter.GeneralFileFilter;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.list.ListItemSelectionStrategy;
import com.belnonex.xml.xbrl.swing.list.ListSelectionPanel;
import com.belnonex.xml.xbrl.swing.list.OrderModifiableListPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.function.EditorViewFunction;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.property.FileXMLConfigPropertiesMarshaler;
import com.belnonex.xml.xbrl.util.property.MarshalException;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.BackupUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;

import org.xml.sax.SAXException;

/** 
 * 
 * This class represents the panel to input FactComparisonSetting 
*/
public class FactComparisonSettingPanel extends FormValidationPanel {
    
    private static final long serialVersionUID = 211130887509319071L;
    
    static{
        // Registers the message bundles when the class loads, so every createMessage key used by
        // the constructor and the dialogs can already be resolved.
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(IntegratedViewResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(IntegratedViewDiffResourceKeys.RESOURCE_NAME);
    }
    
    /** ignorePeriodCheckBox */
    private JCheckBox ignorePeriodCheckBox;

    /** ignoreIdentifierCheckBox */
    private JCheckBox ignoreIdentifierCheckBox;
    
    /** skipDimensionCheckBox */
    private JCheckBox skipDimensionCheckBox;
    
    /** outputDefaultMemberInformationCheckBox(for text output format) */
    private JCheckBox outputDefaultMemberInformationCheckBox;
    
    /** outputOnlyCurrentColumnCheckBox(for text output format) */
    private JCheckBox outputOnlyCurrentColumnCheckBox;
    
    /** ignoreDiffELRMemberCheckBox(for text output format) */
    private JCheckBox ignoreItemWithDiffELRMemberCheckBox;
    
    /** showAllDimensionMembersCheckBox(for text output format) */
    private JCheckBox showAllDimensionMembersCheckBox;
    
    /** filePanel */
    private FileSelectionPanel filePanel;

    /*** Setting */
    private FactComparisonSetting setting;
    
    /*** default Setting */
    private FactComparisonSetting defSetting;

    /** IntegratedViewValueFormatFunction */
    private IntegratedViewValueFormatFunction m_valueFormatFunc; 
    
    /** EditorViewFunction */
    private EditorViewFunction m_editorViewFunc; 
    
    /** settingPanel */
    private JPanel m_settingPanel;
    
    /** valueFormatBtn */
    private JButton m_valueFormatBtn;
    
    /** editorViewBtn */
    private JButton m_editorViewBtn;
    
    
    /** additionalPanel */
    private JPanel m_additionalPanel2;
    
    /**
     * Stays null until setFactComparisonSetting receives a setting with a DiffColumnSetting, and
     * is rebuilt on each such call; getUpdatedFactComparisonSetting and validateForms treat null
     * as "no column editor".
     */
    private ListSelectionPanel m_columnSettingPanel;
    
    /**
     * Constractor 
     */
    public FactComparisonSettingPanel(){
    	// The no-argument form builds the comparison layout, not the output-format one.
    	this(false);
    }

    /**
     * Constractor 
     * @param outputFormat  whether outputFormat is used
     */
    public FactComparisonSettingPanel(boolean outputFormat) {
        // All seven check boxes are created in both modes, even those left off the screen, so
        // setFactComparisonSetting and getUpdatedFactComparisonSetting can read and write every
        // flag; a hidden box just hands back the value it was given.
        setLayout(new BorderLayout());
        
        // create CheckBox 
        ignorePeriodCheckBox = new JCheckBox(
            MessageCreator.createMessage("integratedviewdiff.labelIgnorePeriods"));
        ignoreIdentifierCheckBox = new JCheckBox(
            MessageCreator.createMessage("integratedviewdiff.labelIgnoreIdentifiers"));
        skipDimensionCheckBox = new JCheckBox(
            MessageCreator.createMessage("integratedviewdiff.labelSkipDimensionPages"));
        outputDefaultMemberInformationCheckBox = new JCheckBox(
            MessageCreator.createMessage("integratedviewdiff.labelOutputDefaultMember"));
        outputOnlyCurrentColumnCheckBox = new JCheckBox(
            MessageCreator.createMessage("integratedviewdiff.labelOutputOnlyCurrentColumn"));
        ignoreItemWithDiffELRMemberCheckBox = new JCheckBox(
            MessageCreator.createMessage("integratedviewdiff.labelIgnoreItemWithDiffELRMember"));
        showAllDimensionMembersCheckBox = new JCheckBox(
        		MessageCreator.createMessage("integratedview.menuShowAllDimensionMembers"));
        
        // create settingPanel
        JPanel panel = new JPanel(new BorderLayout());
        Box box = Box.createVerticalBox();
        // Comparison mode shows the period and identifier boxes; output mode shows the
        // current-column and ELR boxes plus a button row, so m_settingPanel stays null in
        // comparison mode and the null checks below depend on that.
        if(!outputFormat){
            box.add(ignorePeriodCheckBox);
            box.add(ignoreIdentifierCheckBox);
            panel.setBorder(BorderFactory.createTitledBorder(
                MessageCreator.createMessage("integratedviewdiff.labelFactComparisonSetting")));
        }else{
            box.add(outputOnlyCurrentColumnCheckBox);
            box.add(ignoreItemWithDiffELRMemberCheckBox);
            m_settingPanel = new JPanel();
            m_valueFormatBtn = new JButton(MessageCreator.createMessage("inscrt.menuValueFormatting"));
            m_settingPanel.add(m_valueFormatBtn);
            m_valueFormatBtn.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    if(m_valueFormatFunc != null) m_valueFormatFunc.showValueFormatSetting();
                }
            });
            // Both buttons and their row start hidden; setValueFormatFunction and
            // setEditorViewFunction reveal them once a non-null function is supplied, and the
            // listeners also skip the call while the function is null.
            m_valueFormatBtn.setVisible(false);
            m_editorViewBtn = new JButton(MessageCreator.createMessage("taxeditor.menu.editorView"));
            m_settingPanel.add(m_editorViewBtn);
            m_editorViewBtn.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    if(m_editorViewFunc != null) m_editorViewFunc.showEditorViewSetting();
                }
            });
            m_editorViewBtn.setVisible(false);
            m_settingPanel.setVisible(false);
            panel.setBorder(BorderFactory.createTitledBorder(
                MessageCreator.createMessage("integratedviewdiff.labelOutputFormatSetting")));
        }
        // These three boxes are shown in both modes, below the mode-specific ones.
        box.add(outputDefaultMemberInformationCheckBox);  
        box.add(showAllDimensionMembersCheckBox);  
        box.add(skipDimensionCheckBox);
        panel.add(box, BorderLayout.NORTH);
        if(m_settingPanel != null) panel.add(m_settingPanel, BorderLayout.SOUTH);
        add(panel, BorderLayout.NORTH);
        
        // Empty placeholder in the centre; setFactComparisonSetting clears it and fills it with
        // the column editor each time it runs.
        m_additionalPanel2 = new JPanel(new BorderLayout());
        add(m_additionalPanel2, BorderLayout.CENTER);
    
        // create filePanel
        JPanel panel1 = new JPanel(new BorderLayout());
        // The destination file may be .xlsx or .xml; registering the panel at the end of the
        // constructor makes it part of this form's validation.
        filePanel = new FileSelectionPanel(false);
        filePanel.addChoosableFileFilter(
            new GeneralFileFilter("Excel (.xlsx)", "xlsx"));
        filePanel.addChoosableFileFilter(
            new GeneralFileFilter("XML Spreadsheet (.xml)", "xml"));
        filePanel.setFileSelectionType(FileSelectionPanel.FILE_SELECTION_TYPE_FILE);
        panel1.add(filePanel, BorderLayout.NORTH);
        panel1.setBorder(BorderFactory.createTitledBorder(
            MessageCreator.createMessage("integratedviewdiff.labelOutputDestination")));
        add(panel1, BorderLayout.SOUTH);
        
        addFormComponent(filePanel);
    }
    
    /**
     * Stored only; it must be set before setFactComparisonSetting, because the button row is added
     * or omitted while the column editor is built, and the default button reads it when pressed.
     */
    public void setDefaultFactComparisonSetting(FactComparisonSetting defSetting){
    	this.defSetting = defSetting;
    }
    
    /**
     * Set FactComparisonSetting
     * @param setting   FactComparisonSetting
     */
    public void setFactComparisonSetting(FactComparisonSetting setting){
        // Kept by reference: getUpdatedFactComparisonSetting later writes into this same object
        // and returns it.
        this.setting = setting;
        ignorePeriodCheckBox.setSelected(setting.isIgnorePeriod());
        ignoreIdentifierCheckBox.setSelected(setting.isIgnoreIdentifier());
        skipDimensionCheckBox.setSelected(setting.isSkipDimensionPages());
        outputDefaultMemberInformationCheckBox.setSelected(setting.isOutputDefaultMemberInformation());
        outputOnlyCurrentColumnCheckBox.setSelected(setting.isOutputOnlyCurrentColumn());
        ignoreItemWithDiffELRMemberCheckBox.setSelected(setting.isIgnoreItemWithDifferentELRMember());
        showAllDimensionMembersCheckBox.setSelected(setting.isShowAllDimensionMembers());
        
        // Column Setting
        DiffColumnSetting diffColumnSetting = setting.getDiffColumnSetting();
        // Clearing the placeholder and the old editor first lets repeated calls replace the column
        // editor instead of stacking a second one below it.
        m_additionalPanel2.removeAll();
        m_columnSettingPanel = null;
        if (diffColumnSetting != null) {
            JPanel panel = new JPanel(new GridLayout(1, 2));
            panel.add(new JLabel(MessageCreator.createMessage("taxeditor.label.notDisplayedColumns")));
            panel.add(new JLabel(MessageCreator.createMessage("taxeditor.label.displayedColumns")));

            m_columnSettingPanel = createColumnSettingPanel();
            // The lists receive clones, so moving entries or toggling highlighting in the editor
            // leaves the setting's own lists untouched until getUpdatedFactComparisonSetting.
            m_columnSettingPanel.setValues(cloneList(diffColumnSetting.getSelectedValues()));
            m_columnSettingPanel.setUnselectedValues(cloneList(diffColumnSetting.getUnselectedValues()));
            
            JPanel panel1 = new JPanel(new BorderLayout());
            JPanel panel2 = new JPanel(new GridLayout(1, 2));
            JPanel panel3 = new JPanel();
            panel1.add(panel2, BorderLayout.NORTH);
            panel1.add(panel3, BorderLayout.SOUTH);
            
            final JCheckBox highlightCBox = createHighlightCheckBox();
            // Disabled until an entry in the displayed-columns list is selected; the selection
            // listener below enables it.
            highlightCBox.setEnabled(false);
            // An empty label fills the left grid cell, so the highlight box lines up with the
            // displayed-columns column of the two-column header row.
            panel2.add(new JLabel());
            panel2.add(highlightCBox);
            
            panel3.add(createDefaultButton());
            JButton button1 = createLoadButton();
            JButton button2 = createSaveButton();
            panel3.add(button1);
            panel3.add(button2);
            
            JPanel panel4 = new JPanel(new BorderLayout());
            panel4.add(panel, BorderLayout.NORTH);
            panel4.add(m_columnSettingPanel, BorderLayout.CENTER);
            // The highlight box and the default, load and save buttons are added only when
            // defaults with a column setting exist. This also keeps the default button from
            // running with a null defSetting.
            if(defSetting != null && defSetting.getDiffColumnSetting() != null) panel4.add(panel1, BorderLayout.SOUTH);
            
            panel4.setBorder(BorderFactory.createTitledBorder(
                MessageCreator.createMessage("integratedviewdiff.labelOutputColumnSetting")));
            m_additionalPanel2.add(panel4, BorderLayout.NORTH);
            // Keeps the highlight box in step with the selected entry: it is disabled when nothing
            // is selected and otherwise shows that ColumnInfo's flag.
            m_columnSettingPanel.getSelectedListComponent().addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    DiffColumnSetting.ColumnInfo info = (DiffColumnSetting.ColumnInfo) m_columnSettingPanel.getSelectedListComponent().getSelectedValue();
                    highlightCBox.setEnabled((info != null));
                    if(info != null) highlightCBox.setSelected(info.isHighlightDifference());
                }
            });
            
            // Registers the new editor so validateForms can report an empty displayed list against
            // it.
            addFormComponent(m_columnSettingPanel);
        }

    }
    /**
     * Builds the two-list selector whose strategy keeps a selection in both lists after each move.
     * The item's index in the source list is taken before the move, and the moved item is then
     * selected in the target list. The source list then selects the same index, or its last row
     * when that index is past the end. For example, moving B out of [A,B,C] leaves [A,C] and
     * selects C at index 1, while moving C out of [A,B,C] leaves [A,B] and selects B.
     */
    private ListSelectionPanel createColumnSettingPanel() {
        ListSelectionPanel panel = new ListSelectionPanel(new ListItemSelectionStrategy(){
            public void selectItem(ListSelectionPanel panel, Object item) {
                OrderModifiableListPanel selectedListPanel = panel.getSelectedListComponent();
                JList selectedList = selectedListPanel.getListComponent();
                JList unselectedList = panel.getUnselectedListComponent();
                
                int index = indexOf(unselectedList, item);
                panel.addValue();
                selectedList.setSelectedValue(item, true);
                // An index of -1 means the item was not found by identity in the source list, so
                // the source selection is left as it is.
                if(index >= 0){
                    ListModel model = unselectedList.getModel();
                    if(index < model.getSize()){
                        unselectedList.setSelectedIndex(index);
                    }else if(model.getSize() > 0){
                        unselectedList.setSelectedIndex(model.getSize() - 1);
                    }
                }
            }
            public void unselectItem(ListSelectionPanel panel, Object item) {
                OrderModifiableListPanel selectedListPanel = panel.getSelectedListComponent();
                JList selectedList = selectedListPanel.getListComponent();
                JList unselectedList = panel.getUnselectedListComponent();
                
                int index = indexOf(selectedList, item);
                panel.removeValue();
                unselectedList.setSelectedValue(item, true);
                if(index >= 0){
                    ListModel model = selectedList.getModel();
                    if(index < model.getSize()){
                        selectedList.setSelectedIndex(index);
                    }else if(model.getSize() > 0){
                        selectedList.setSelectedIndex(model.getSize() - 1);
                    }
                }
            }
            // Compares with == rather than equals, so only the same ColumnInfo instance matches,
            // not an equal clone; returns -1 for an empty list or no match.
            private int indexOf(JList list, Object item){
                ListModel model = list.getModel();
                int size = model.getSize();
                for(int i = 0; i < size; i++){
                    if(model.getElementAt(i) == item) return i;
                }
                return -1;
            }            
        });
        return(panel);
    }
    /**
     * The action writes the box's state into the ColumnInfo selected in the displayed list. It
     * does nothing when no entry is selected.
     */
    private JCheckBox createHighlightCheckBox(){
        final JCheckBox panel = new JCheckBox(MessageCreator.createMessage("integratedviewdiff.labelHighlighting"));
        panel.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                OrderModifiableListPanel selectedListPanel = m_columnSettingPanel.getSelectedListComponent();
                DiffColumnSetting.ColumnInfo info = (DiffColumnSetting.ColumnInfo) selectedListPanel.getSelectedValue();
                if(info != null) {
                	info.setHighlightDifference(panel.isSelected());
                    JList selectedList = selectedListPanel.getListComponent();
                    int selectedIndex = selectedList.getSelectedIndex();
                    ListModel model = selectedList.getModel();
                    // Setting the element at its own index makes DefaultListModel fire a
                    // contents-changed event, so the row is repainted with the new highlight flag;
                    // other model types and out-of-range indexes are skipped.
                    if(selectedIndex >= 0 && selectedIndex < model.getSize() && model instanceof DefaultListModel){
                        ((DefaultListModel) model).set(selectedIndex,((DefaultListModel) model).get(selectedIndex)); 
                    }
                }
            }
        });
        return(panel);
    }
    /**
     * Resets both lists to clones of the defaults' column lists, so later edits never change the
     * defaults; it reads defSetting only when pressed.
     */
    private JButton createDefaultButton() {
        final JButton btn = new JButton(MessageCreator.createMessage("taxeditor.button.toDefault"));
        btn.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                DiffColumnSetting diffColumnSetting = defSetting.getDiffColumnSetting();
                m_columnSettingPanel.setValues(cloneList(diffColumnSetting.getSelectedValues()));
                m_columnSettingPanel.setUnselectedValues(cloneList(diffColumnSetting.getUnselectedValues()));
            }
        });
        return(btn);
    }
    private JButton createLoadButton() {
        final JButton btn = new JButton(MessageCreator.createMessage("xwand.swing.button.load"));
        btn.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                loadSetting();
            }
        });
        return(btn);
    }
    private JButton createSaveButton() {
        final JButton btn = new JButton(MessageCreator.createMessage("xwand.swing.button.save"));
        btn.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                saveSetting();
            }
        });
        return(btn);
    }
    /**
     * Builds a new list of clone() results in the same order; every element must be a
     * DiffColumnSetting.ColumnInfo or a ClassCastException is thrown, and an empty list gives an
     * empty list.
     */
    private List cloneList(List list){
        List clonedList = new ArrayList();
        int size = list.size();
        for(int i = 0; i < size; i++){
            DiffColumnSetting.ColumnInfo info = (DiffColumnSetting.ColumnInfo) list.get(i);
            clonedList.add(info.clone());
        }
        return(clonedList);
    }
    
    /**
     * On approval, reads the chosen file. After a successful load it moves the shared initial
     * directory to the file's directory and confirms. Any exception, including the invalid-file
     * RuntimeException, is shown in an error dialog, and the panel is left as it was before.
     */
    private void loadSetting(){
        JFileChooser fileChooser = createFileChooserForSettingFile();
        // Show open dialog
        if(fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            try {
                String filePath = loadSetting(fileChooser.getSelectedFile());
                if(filePath != null){
                    FileSelectionPanel.setInitPath(XWandUtils.getDirectory(filePath, FileSelectionPanel.getInitPath()).getAbsolutePath());
                    MessageDialog.showMessageDialog(this, MessageCreator.createMessage("xwand.swing.msg.settingLoaded"),
                        JOptionPane.INFORMATION_MESSAGE);
                }
            } catch (Exception e) {
                MessageDialog.showMessageDialog(this, e.getMessage(),
                    JOptionPane.ERROR_MESSAGE);
            }
        }
    }
    private void saveSetting(){
        JFileChooser fileChooser = createFileChooserForSettingFile();
        // Show save dialog
        if(fileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            try {
                File file = fileChooser.getSelectedFile();
                // The overwrite check gets the same suffix-fixed path that saveSetting(File)
                // writes to, so the prompt concerns the file actually written; a false result
                // saves nothing and shows no message.
                if(BackupUtils.checkOverrideFile(this, URIUtils.fixSuffix(file.getAbsolutePath(), new String[]{"xml"}, "xml"), false)){
                    String filePath = saveSetting(file);
                    if(filePath != null){
                        FileSelectionPanel.setInitPath(XWandUtils.getDirectory(filePath, FileSelectionPanel.getInitPath()).getAbsolutePath());
                        MessageDialog.showMessageDialog(this, MessageCreator.createMessage("xwand.swing.msg.settingSaved"),
                            JOptionPane.INFORMATION_MESSAGE);
                    }
                }    
            } catch (Exception e) {
                MessageDialog.showMessageDialog(this, e.getMessage(),
                        JOptionPane.ERROR_MESSAGE);
            }
        }
    }
    /**
     * Opens in the shared initial directory, or the working directory when none is set yet. The
     * filter shows directories and names ending in .xml in any letter case.
     */
    private JFileChooser createFileChooserForSettingFile(){
        // create chooser
        String initPath = FileSelectionPanel.getInitPath();
        if(initPath == null){
            initPath = System.getProperty("user.dir");
        }
        JFileChooser fileChooser = new JFileChooser(initPath);
        SwingUtils.centeringComponent(SwingUtilities.getRoot(this), fileChooser);
        FileFilter filter = new FileFilter(){
            public boolean accept(File file) {
                return(file.isDirectory() || file.getName().toLowerCase().endsWith(".xml"));
            }
            public String getDescription() {
                return(MessageCreator.createMessage("xwand.swing.word.settingFile") + " (*.xml)");
            }
        };
        fileChooser.setFileFilter(filter);
        return(fileChooser);    
    }
    // Load the specified setting
    private String loadSetting(File file) throws MarshalException, IOException, SAXException{
        // Only files that XMLUtils.isTarget accepts with "properties" are read; any other file
        // throws the invalid-setting RuntimeException, and loadSetting() shows it.
        String filePath = file.getAbsolutePath();
        if(XMLUtils.isTarget(filePath, null, "properties")){
            // Starts from a snapshot of the panel's current lists. FactComparisonSettingModel then
            // applies the column entries and the highlight entries of the file to it, and the
            // result goes back into the panel as clones.
            DiffColumnSetting columnSetting = createColumnSettingFromPanel();
            // read the column setting from the file
            ConfigProperties prop = new FileXMLConfigPropertiesMarshaler(filePath).unmarshal();
            FactComparisonSettingModel.loadColumnSetting(columnSetting, prop);
            FactComparisonSettingModel.loadHighlightColumnSetting(columnSetting, prop);
            m_columnSettingPanel.setValues(cloneList(columnSetting.getSelectedValues()));
            m_columnSettingPanel.setUnselectedValues(cloneList(columnSetting.getUnselectedValues()));
            return(filePath);
        }else{
            throw(new RuntimeException(MessageCreator.createMessage("xwand.msg.invalidSettingFile")));
        }
    }
    // save the column setting to the specified file
    private String saveSetting(File file) throws MarshalException{
        // Applies the same xml suffix rule as the overwrite check, and returns this path so the
        // caller can update the initial directory.
        String filePath = URIUtils.fixSuffix(file.getAbsolutePath(), new String[]{"xml"}, "xml");
        
        DiffColumnSetting columnSetting = createColumnSettingFromPanel();        
        FileXMLConfigPropertiesMarshaler marshaler = new FileXMLConfigPropertiesMarshaler(filePath);
        ConfigProperties prop = new ConfigProperties();
        // The column order and the highlight flags are stored by separate
        // FactComparisonSettingModel calls into one ConfigProperties object, and marshal then
        // writes them as one file.
        FactComparisonSettingModel.saveColumnSetting(columnSetting, prop);
        FactComparisonSettingModel.saveHighlightColumnSetting(columnSetting, prop);
        marshaler.marshal(prop);
        return(filePath);
    }
    /**
     * Snapshot of both lists with cloned entries, so reading or writing the file cannot change the
     * ColumnInfo objects the lists display.
     */
    private DiffColumnSetting createColumnSettingFromPanel(){
        DiffColumnSetting columnSetting = new DiffColumnSetting();
        columnSetting.setSelectedValues(cloneList(m_columnSettingPanel.getValues()));
        columnSetting.setUnselectedValues(cloneList(m_columnSettingPanel.getUnselectedValues()));
        return(columnSetting);
    }

    /**
     * Get FactComparisonSetting
     * @return  FactComparisonSetting
     */
    public FactComparisonSetting getUpdatedFactComparisonSetting(){
        // setFactComparisonSetting must have run first; there is no setting object to fill before
        // that.
        if(setting == null){
            throw new IllegalStateException("FactComparisonSetting is not set");    
        }
        
        // All seven flags are written back, including those of boxes hidden in the current mode,
        // which still hold the values set earlier.
        setting.setIgnorePeriod(ignorePeriodCheckBox.isSelected());
        setting.setIgnoreIdentifier(ignoreIdentifierCheckBox.isSelected());
        setting.setSkipDimensionPages(skipDimensionCheckBox.isSelected());
        setting.setOutputDefaultMemberInformation(outputDefaultMemberInformationCheckBox.isSelected());
        setting.setOutputOnlyCurrentColumn(outputOnlyCurrentColumnCheckBox.isSelected());
        setting.setIgnoreItemWithDifferentELRMember(ignoreItemWithDiffELRMemberCheckBox.isSelected());
        setting.setShowAllDimensionMembers(showAllDimensionMembersCheckBox.isSelected());
        DiffColumnSetting diffColumnSetting = setting.getDiffColumnSetting();
        // Column lists are written back only when the setting has a column setting and the editor
        // was built; clones keep later edits in the panel out of the returned setting.
        if(diffColumnSetting != null && m_columnSettingPanel != null) {
            diffColumnSetting.setSelectedValues(cloneList(m_columnSettingPanel.getValues()));
            diffColumnSetting.setUnselectedValues(cloneList(m_columnSettingPanel.getUnselectedValues()));
        }
        return(setting);
    }

    /**
     * Set output file path
     * @param fileString    file path
     */
    public void setOutputFile(String fileString){
        filePanel.setFileString(fileString);
    }
    
    /**
     * Get output file path
     * @return file path
     */
    public String getOutputFile(){
        return(filePanel.getFileString());
    }
    
    /** set IntegratedViewValueFormatFunction */
    public void setValueFormatFunction(IntegratedViewValueFormatFunction func){
        m_valueFormatFunc = func;
        // m_settingPanel is shared by both buttons, so its visibility follows whichever setter ran
        // last; for example, setValueFormatFunction(f) then setEditorViewFunction(null) hides the
        // row and with it the value-format button.
        if(m_settingPanel != null) m_settingPanel.setVisible(func != null);
        if(m_valueFormatBtn != null) m_valueFormatBtn.setVisible(func != null);
    }

    /** set EditorViewFunction */
    public void setEditorViewFunction(EditorViewFunction func){
        m_editorViewFunc = func;
        if(m_settingPanel != null) m_settingPanel.setVisible(func != null);
        if(m_editorViewBtn != null) m_editorViewBtn.setVisible(func != null);
    }
    
    /**
     * With a column editor, an empty displayed list reports an error with code 0 pointing at that
     * editor, and the file panel is then not checked; otherwise the file panel's result is
     * reported.
     */
    public void validateForms() {
        if(m_columnSettingPanel != null){
        	if(m_columnSettingPanel.getSelectedListComponent().getValues().size() == 0){
        		notifyValidationResult(new FormValidationEvent(
                		this, 
                		0,
                		MessageCreator.createMessage("integratedviewdiff.errNoColumnSelected"),
                		m_columnSettingPanel));
        	}else{
        		notifyValidationResult(filePanel.getValidationResult());
        	}
        }else{
    		notifyValidationResult(filePanel.getValidationResult());
        }
    }
}
