/*
 * Builds a form for a diff report's output: a choice of format among HTML, Excel XMLSS and Excel
 * XLSX, and a folder chooser. Changing the format re-runs validation, and the folder chooser is
 * the component registered for validation. An empty additionalPanel sits above the output settings
 * and is reachable by subclasses through getAdditionalPanel. getFileType turns the selected button
 * into the key html, excel or excelXlsx.
 */
package com.belnonex.xml.xbrl.integratedview.diff.panel;

import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.integratedview.diff.res.IntegratedViewDiffResourceKeys;
import com.belnonex.xml.xbrl.integratedview.res.IntegratedViewResourceKeys;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.file.filter.DirectoryFilter;
import com.belnonex.xml.xbrl.swing.form.FormValidationCompositePanel;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.CommonConstants;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class DiffReportFilePanel extends FormValidationCompositePanel {
    static {
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(IntegratedViewResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(IntegratedViewDiffResourceKeys.RESOURCE_NAME);
    }

    /**
     * All three are in one ButtonGroup, so at most one is selected; HTML starts selected.
     */
    private JRadioButton rbHtml, rbExcel, rbExcelXlsx;

    private FileSelectionPanel outputDirPanel;
    private DirectoryFilter directoryFilter = new DirectoryFilter();

    /**
     * Both are stacked in northPanel: additionalPanel at NORTH, and outputPanel below it in the
     * CENTER slot.
     */
    protected JPanel additionalPanel;
    protected JPanel outputPanel;

    public DiffReportFilePanel() {
        super();
        setLayout(new BorderLayout());
        JPanel northPanel = new JPanel(new BorderLayout());
        add(northPanel, BorderLayout.NORTH);
        additionalPanel = new JPanel(new BorderLayout());
        northPanel.add(additionalPanel, BorderLayout.NORTH);
        outputPanel = new JPanel(new BorderLayout());
        northPanel.add(outputPanel);

        // Output format
        JPanel outputSettingPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        rbHtml = new JRadioButton("HTML", true);
        rbExcel = new JRadioButton("Excel(XMLSS)");
        rbExcelXlsx = new JRadioButton("Excel(XLSX)");

        ButtonGroup bg = new ButtonGroup();
        bg.add(rbHtml);
        bg.add(rbExcel);
        bg.add(rbExcelXlsx);

        ActionListener rbListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                radioButtonChanged();
            }
        };
        rbHtml.addActionListener(rbListener);
        rbExcel.addActionListener(rbListener);
        rbExcelXlsx.addActionListener(rbListener);

        outputSettingPanel.add(rbHtml);
        outputSettingPanel.add(rbExcel);
        // The XLSX button is always in the group but is shown only when consortium functions are
        // enabled; without it, users can pick only HTML or XMLSS.
        if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
            outputSettingPanel.add(rbExcelXlsx);
        }
        outputSettingPanel.setBorder(BorderFactory.createTitledBorder(
            MessageCreator.createMessage("inscrt.labelOutputFileType")));

        outputPanel.add(outputSettingPanel, BorderLayout.NORTH);

        // output Folder
        JPanel destinationOuterPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        destinationOuterPanel.setBorder(BorderFactory.createTitledBorder(
            MessageCreator.createMessage("integratedviewdiff.outputFolder")));

        outputDirPanel = new FileSelectionPanel(false);
        outputDirPanel.setFileSelectionType(FileSelectionPanel.FILE_SELECTION_TYPE_FOLDER);
        outputDirPanel.addChoosableFileFilter(directoryFilter);
        // Sets the chooser itself to directories only, in addition to the folder selection type
        // and the DirectoryFilter.
        outputDirPanel.getFileChooser().setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

        destinationOuterPanel.add(outputDirPanel);
        outputPanel.add(destinationOuterPanel, BorderLayout.CENTER);

        addComponent(outputDirPanel, outputDirPanel);
    }

    /**
     * Re-runs the inherited form validation each time a format button fires an action event.
     */
    private void radioButtonChanged() {
        validateForms();
    }

    public String getOutputFolder() {
        return outputDirPanel.getFileString();
    }

    public void setOutputFolder(String s) {
        outputDirPanel.setFileString(s);
    }

    /**
     * Checks HTML first, then XMLSS, with XLSX as the fallback; for example, selecting Excel(XLSX)
     * leaves both checks false and returns excelXlsx.
     */
    public String getFileType() {
        if (rbHtml.isSelected()) {
            return "html";
        } else if (rbExcel.isSelected()) {
            return "excel";
        } else {
            return "excelXlsx";
        }
    }

    protected JPanel getOutputPanel() {
        return outputPanel;
    }

    /**
     * Returns the empty panel placed above the output settings, for subclasses to fill.
     */
    protected JPanel getAdditionalPanel() {
        return additionalPanel;
    }

}
