/*
 * A form panel with two file choosers: the mapping definition at the top with an xml filter, and
 * the Excel workbook in the centre with an xls filter. Each chooser sits in a titled, left-aligned
 * wrapper. ExcelMappingPlugin places one instance in its OK/Cancel dialog and reads both path
 * strings through the getters once the dialog is accepted, and the setters fill the choosers from
 * code.
 */
package com.belnonex.xml.xbrl.inscrt2.plugin.excelmapping;

import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.file.filter.GeneralFileFilter;
import com.belnonex.xml.xbrl.swing.form.FormValidationCompositePanel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class MappingFilePanel extends FormValidationCompositePanel {

    private FileSelectionPanel mappingPanel;
    private FileSelectionPanel excelPanel;
    
    /**
     * Creates a new instance of <code>MappingFilePanel</code>.
     * 
     */
    public MappingFilePanel() {
        super();
        setLayout(new BorderLayout());
        
        mappingPanel = new FileSelectionPanel();
        String messageCreator =
            MessageCreator.createMessage(
                SheetMappingResourceKeys.labelMappingFile);
        // The filter description reuses the mapping-file label, so the chooser's filter and the
        // border title show the same text.
        mappingPanel.addChoosableFileFilter(new GeneralFileFilter(messageCreator, "xml"));
        excelPanel = new FileSelectionPanel();
        // Only an xls filter is added, which matches the HSSF workbook reading the plugin uses for
        // export.
        excelPanel.addChoosableFileFilter(new GeneralFileFilter(MessageCreator.createMessage(
            SheetMappingResourceKeys.labelExcelFile), "xls"));
        
        JPanel mappingPanelWrapper = new JPanel(new FlowLayout(FlowLayout.LEFT));
        mappingPanelWrapper.setBorder(BorderFactory.createTitledBorder(
            MessageCreator.createMessage(SheetMappingResourceKeys.labelMappingFile)));
        mappingPanelWrapper.add(mappingPanel);
        add(mappingPanelWrapper, BorderLayout.NORTH);
        
        JPanel excelPanelWrapper = new JPanel(new FlowLayout(FlowLayout.LEFT));
        excelPanelWrapper.setBorder(BorderFactory.createTitledBorder(
            MessageCreator.createMessage(SheetMappingResourceKeys.labelExcelFile)));
        excelPanelWrapper.add(excelPanel);
        add(excelPanelWrapper, BorderLayout.CENTER);
        
        // Hands each chooser to the validating base panel, passing the same chooser as both
        // arguments.
        addComponent(mappingPanel, mappingPanel);
        addComponent(excelPanel, excelPanel);
    }

    public String getMappingFile() {
        return mappingPanel.getFileString();
    }

    public String getExcelFile() {
        return excelPanel.getFileString();
    }

    public void setMappingFile(String mappingFile) {
        mappingPanel.setFileString(mappingFile);
    }

    public void setExcelFile(String excelFile) {
        excelPanel.setFileString(excelFile);
    }        
}
