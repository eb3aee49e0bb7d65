/*
 * Builds a settings form for fact comparison: a titled group of check boxes at the top, a grid of
 * column-visibility boxes in the middle and an output file chooser at the bottom.
 * setFactComparisonSetting loads a FactComparisonSetting into the boxes and rebuilds the column
 * grid. getUpdatedFactComparisonSetting writes the boxes back into that same object, so it must be
 * called after setFactComparisonSetting. The output file path is read and written through the file
 * panel, which is also the only part that validateForms reports on.
 */
package com.belnonex.xml.xbrl.integratedview.diff.panel;

import com.belnonex.xml.xbrl.integratedview.diff.proc.DiffColumnSetting;
import com.belnonex.xml.xbrl.integratedview.diff.proc.FactComparisonSetting;
import com.belnonex.xml.xbrl.integratedview.diff.res.IntegratedViewDiffResourceKeys;
import com.belnonex.xml.xbrl.integratedview.res.IntegratedViewResourceKeys;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.file.filter.GeneralFileFilter;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class FactComparisonSettingPanel extends FormValidationPanel {
    static {
        MessageCreator.addResourceBundle(IntegratedViewResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(IntegratedViewDiffResourceKeys.RESOURCE_NAME);
    }

    private JCheckBox ignorePeriodCheckBox;
    private JCheckBox ignoreIdentifierCheckBox;
    private JCheckBox skipDimensionCheckBox;
    private JCheckBox outputDefaultMemberInformationCheckBox;
    private JCheckBox outputOnlyCurrentColumnCheckBox;
    private JCheckBox showAllDimensionMembersCheckBox;

    private FileSelectionPanel filePanel;

    /**
     * The object last passed to setFactComparisonSetting; getUpdatedFactComparisonSetting changes
     * and returns it, and throws while it is still null.
     */
    private FactComparisonSetting setting;

    /**
     * Holds the column-visibility grid; it is emptied and refilled on each
     * setFactComparisonSetting call.
     */
    private JPanel m_additionalPanel2;
    /**
     * One box per column of the current DiffColumnSetting, with index i matching column i; null
     * when the setting has no DiffColumnSetting.
     */
    private JCheckBox[] m_columnSettingBoxes;

    /**
     * Uses the full layout with the period, identifier and default-member options instead of the
     * current-column option.
     */
    public FactComparisonSettingPanel() {
        this(false);
    }

    public FactComparisonSettingPanel(boolean showOnlyCurrentColumn) {
        super();
        setLayout(new BorderLayout());

        ignorePeriodCheckBox = new JCheckBox(MessageCreator.createMessage("integratedviewdiff.labelIgnorePeriods"));
        ignoreIdentifierCheckBox = new JCheckBox(MessageCreator.createMessage("integratedviewdiff.labelIgnoreIdentifiers"));
        skipDimensionCheckBox = new JCheckBox(MessageCreator.createMessage("integratedviewdiff.labelSkipDimensionPages"));
        outputDefaultMemberInformationCheckBox = new JCheckBox(MessageCreator.createMessage("integratedviewdiff.labelOutputDefaultMember"));
        outputOnlyCurrentColumnCheckBox = new JCheckBox(MessageCreator.createMessage("integratedviewdiff.labelOutputOnlyCurrentColumn"));
        showAllDimensionMembersCheckBox = new JCheckBox(
                MessageCreator.createMessage("integratedview.menuShowAllDimensionMembers"));

        JPanel factComparisonSettingPanel = new JPanel(new BorderLayout());
        Box factComparisonSettingBox = Box.createVerticalBox();
        // Only one mode's options are shown: the three comparison options, or the current-column
        // option alone. The hidden boxes still exist and are loaded and written back, so their
        // values pass through unchanged.
        if (!showOnlyCurrentColumn) {
            factComparisonSettingBox.add(ignorePeriodCheckBox);
            factComparisonSettingBox.add(ignoreIdentifierCheckBox);
            factComparisonSettingBox.add(outputDefaultMemberInformationCheckBox);
        } else {
            factComparisonSettingBox.add(outputOnlyCurrentColumnCheckBox);
        }
        factComparisonSettingBox.add(showAllDimensionMembersCheckBox);
        factComparisonSettingBox.add(skipDimensionCheckBox);
        factComparisonSettingBox.setBorder(
            BorderFactory.createTitledBorder(
                MessageCreator.createMessage("integratedviewdiff.labelFactComparisonSetting")));
        factComparisonSettingPanel.add(factComparisonSettingBox, BorderLayout.NORTH);
        add(factComparisonSettingPanel, BorderLayout.NORTH);

        // Left empty here; setFactComparisonSetting puts the column grid into it.
        m_additionalPanel2 = new JPanel(new BorderLayout());
        add(m_additionalPanel2, BorderLayout.CENTER);

        JPanel filePanelOuter = new JPanel(new BorderLayout());
        filePanel = new FileSelectionPanel(false);
        filePanel.addChoosableFileFilter(new GeneralFileFilter("Excel (.xlsx)", "xlsx"));
        filePanel.addChoosableFileFilter(new GeneralFileFilter("XML Spreadsheet (.xml)", "xml"));
        
        filePanel.setFileSelectionType(2);
        filePanelOuter.add(filePanel, BorderLayout.NORTH);
        filePanelOuter.setBorder(BorderFactory.createTitledBorder(
                MessageCreator.createMessage("integratedviewdiff.labelOutputDestination")));
        add(filePanelOuter, BorderLayout.SOUTH);

        // Registers the file panel with the inherited form validation; it is the only component
        // passed to addFormComponent.
        addFormComponent(filePanel);
    }

    public void setFactComparisonSetting(FactComparisonSetting setting) {
        this.setting = setting;
        ignorePeriodCheckBox.setSelected(setting.isIgnorePeriod());
        ignoreIdentifierCheckBox.setSelected(setting.isIgnoreIdentifier());
        skipDimensionCheckBox.setSelected(setting.isSkipDimensionPages());
        outputDefaultMemberInformationCheckBox.setSelected(setting.isOutputDefaultMemberInformation());
        outputOnlyCurrentColumnCheckBox.setSelected(setting.isOutputOnlyCurrentColumn());
        showAllDimensionMembersCheckBox.setSelected(setting.isShowAllDimensionMembers());

        DiffColumnSetting diffColumnSetting = setting.getDiffColumnSetting();
        // Clears the old grid and box array first, so a second call neither stacks grids nor keeps
        // boxes from an earlier setting.
        m_additionalPanel2.removeAll();
        m_columnSettingBoxes = null;
        if (diffColumnSetting != null) {
            m_columnSettingBoxes = new JCheckBox[diffColumnSetting.getColumnCount()];
            // Sizes the row with one grid cell per group of ten columns; for example, 25 columns
            // give 25 / 10 + 1 = 3 groups.
            JPanel panel = new JPanel(new GridLayout(1, diffColumnSetting.getColumnCount() / 10 + 1));
            Box box = null;
            for (int i = 0; i < diffColumnSetting.getColumnCount(); i++) {
                // start a new column of check boxes every 10 entries
                if (i % 10 == 0) {
                    // Runs at i = 0, so box is set before the first add; with 25 columns, new
                    // boxes start at 0, 10 and 20 and hold 10, 10 and 5 check boxes.
                    box = Box.createVerticalBox();
                    JPanel borderPanel = new JPanel(new BorderLayout());
                    borderPanel.add(box, BorderLayout.NORTH);
                    panel.add(borderPanel);
                }
                
                String name = diffColumnSetting.getColumnName(i);
                Boolean isVisible = diffColumnSetting.isColumnVisible(i);
                
                m_columnSettingBoxes[i] = new JCheckBox(name);
                box.add(m_columnSettingBoxes[i]);
                // Each box's initial state comes from that column's current visibility.
                m_columnSettingBoxes[i].setSelected(isVisible);
            }
            panel.setBorder(
                    BorderFactory.createTitledBorder(
                            MessageCreator.createMessage("integratedviewdiff.labelOutputColumnSetting")));

            
            m_additionalPanel2.add(panel, BorderLayout.NORTH);
        }
    }

    public FactComparisonSetting getUpdatedFactComparisonSetting() {
        if (setting == null) {
            throw new IllegalStateException("FactComparisonSetting is not set");
        }
        setting.setIgnorePeriod(ignorePeriodCheckBox.isSelected());
        setting.setIgnoreIdentifier(ignoreIdentifierCheckBox.isSelected());
        setting.setSkipDimensionPages(skipDimensionCheckBox.isSelected());
        setting.setOutputDefaultMemberInformation(outputDefaultMemberInformationCheckBox.isSelected());
        setting.setOutputOnlyCurrentColumn(outputOnlyCurrentColumnCheckBox.isSelected());
        setting.setShowAllDimensionMembers(showAllDimensionMembersCheckBox.isSelected());
        
        DiffColumnSetting diffColumnSetting = setting.getDiffColumnSetting();
        // Column visibility is copied back only when a box array exists and its length still
        // equals the column count; otherwise every column's visibility stays as it was, and no
        // index runs past either array.
        if (diffColumnSetting != null && m_columnSettingBoxes != null
                && diffColumnSetting.getColumnCount() == m_columnSettingBoxes.length) {
            for (int i = 0; i < diffColumnSetting.getColumnCount(); i++) {
                diffColumnSetting.setColumnVisible(i, m_columnSettingBoxes[i].isSelected());
            }
        }
        return setting;
    }

    public void setOutputFile(String fileName) {
        filePanel.setFileString(fileName);
    }

    public String getOutputFile() {
        return filePanel.getFileString();
    }

    /**
     * Reports only the output file panel's validation result; the check boxes have no rule to
     * check.
     */
    public void validateForms() {
        notifyValidationResult(filePanel.getValidationResult());
    }

}
