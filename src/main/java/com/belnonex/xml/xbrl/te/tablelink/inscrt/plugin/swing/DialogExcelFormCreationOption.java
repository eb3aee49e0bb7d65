/*
 * Shows a dialog of Excel output options with two tabs: file names, using FileNameCustomizePanel2
 * plus a create-subfolder checkbox, and sheet format, using SheetFormatCustomizePanel. Both tabs
 * work on the ExcelFormGenerateOption passed in and on its DefinitionFilesInfo. A caller
 * constructs the dialog, shows it and then reads isOK. OK sets the status flag before disposing,
 * while Cancel only disposes. The checkbox writes straight into the shared DefinitionFilesInfo on
 * every click, so a caller that wants Cancel to undo edits must restore the earlier values itself,
 * as DialogTLTemplateInstanceCreateOption does.
 */
package com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.swing;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationHandler;
import com.belnonex.xml.xbrl.swing.form.FormValidationTabPane;
import com.belnonex.xml.xbrl.tool.renderingTL.mapping.DefinitionFilesInfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * This class indicates the options dialog for generating excel form.
 * 
 *
 */
public class DialogExcelFormCreationOption extends JDialog {
    /**
     * This is the dialog's root panel: buildLayout puts the button bar to the south and the tab
     * pane in the centre.
     */
    JPanel panel = new JPanel();
    JPanel jpBottom = new JPanel();
    JPanel jpBottomRight = new JPanel();
    FileNameCustomizePanel2 jpFileName;
    JCheckBox jCheckBox;
    JButton jbCancel = new JButton();
    JButton jbOK = new JButton();
    /**
     * Only the OK button sets this to true, and isOK reports it after the modal dialog returns.
     */
    boolean status_f = false;
    DefinitionFilesInfo definitionsfiles;
    DefinitionFilesInfo orgDefintionfies;
    String excelFile = "";
    String instanceFile = "";
    String mappingFile = "";
    
    ExcelFormGenerateOption option;
    boolean sheetLockSelected = false;
    
    public DialogExcelFormCreationOption(Frame frame, String title, boolean modal,ExcelFormGenerateOption option) {
        super(frame, title, modal);
        this.option=option;
        // This is the same DefinitionFilesInfo object that option holds, so edits made here are
        // visible through option and to the caller.
        definitionsfiles = option.getDefinitionFilesInfo();
        this.sheetLockSelected=option.isSheetLocked();
        buildLayout();
    }
    

    private void buildLayout(){   
        jpFileName = new FileNameCustomizePanel2(definitionsfiles); 
        
        jbCancel.setText(TLResourceManager.getMsg(202,null));
        jbCancel.addActionListener(
                new ActionListener(){
                    public void actionPerformed(ActionEvent e){
                        jbCancel_actionPerformed(e);}});
        
        //create the panel that contains jpFileName and jCheckBox
        JPanel panel=new JPanel();
        panel.setLayout(new BorderLayout());
        JPanel checkBoxPanel=new JPanel();
        checkBoxPanel.setLayout(new BorderLayout());
        jCheckBox=new JCheckBox();
        // The checkbox starts from the current subfolder setting, and each toggle writes it back
        // at once rather than when OK is pressed.
        jCheckBox.setSelected(definitionsfiles.isCreateSubfolder());
        jCheckBox.setText(TLResourceManager.getMsg(219,null));
        jCheckBox.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                definitionsfiles.setCreateSubfolder(jCheckBox.isSelected());
            }
        }); 
        checkBoxPanel.add(jCheckBox, BorderLayout.NORTH);
        panel.add(jpFileName, BorderLayout.CENTER);
        panel.add(checkBoxPanel, BorderLayout.SOUTH);
        
        jbOK.setText(TLResourceManager.getMsg(203,null));
        // OK stays disabled until the tab pane reports a validation result through the handler
        // below.
        jbOK.setEnabled(false);
        jbOK.addActionListener(
            new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    jbOK_actionPerformed(e);}});
        
        jpBottom.setBackground(Color.white);
        jpBottomRight.setBackground(Color.white);
        
        jpBottomRight.add(jbOK, null);
        jpBottomRight.add(jbCancel,null);
        
        jpBottom.setLayout(new BorderLayout());
        jpBottom.setBorder(BorderFactory.createEtchedBorder());
        jpBottom.add(jpBottomRight, BorderLayout.EAST);
        
        FormValidationTabPane tabPane=new FormValidationTabPane();
        String fileTab=TLResourceManager.getMsg(600,null);
        tabPane.addComponent(fileTab, panel, jpFileName);      
        
        
        SheetFormatCustomizePanel sheetFormatCustomizePanel=new SheetFormatCustomizePanel(this.option);
        String formatTab=TLResourceManager.getMsg(601,null);
        tabPane.addComponent(formatTab, sheetFormatCustomizePanel, sheetFormatCustomizePanel);
        
        tabPane.addFormValidationHandler(new FormValidationHandler(){

            public void formValidated(FormValidationEvent e) {
                // The button follows the reported level: level 0 disables OK and any other level
                // enables it.
                if(e.getErrorLevel()==0){
                    jbOK.setEnabled(false);
                }
                else{
                    jbOK.setEnabled(true);    
                }
                
            }
            
        });
        
        this.panel.setLayout(new BorderLayout());
        this.panel.add(jpBottom, BorderLayout.SOUTH);
        this.panel.add(tabPane,BorderLayout.CENTER);
        getContentPane().add(this.panel);
    }
    
    void jbCancel_actionPerformed(ActionEvent e){
        this.dispose();}

    void jbOK_actionPerformed(ActionEvent e){
        // The flag is set before dispose, so a caller blocked in setVisible on this modal dialog
        // sees isOK return true once control comes back.
        status_f = true;
        dispose();}
    
    public boolean isOK(){
        return status_f;}
}
