/*
 * Modal dialog that lets the user edit the output file names held in a DefinitionFilesInfo,
 * through a FileNameCustomizePanel that is given the caller's object itself. The OK button starts
 * disabled and is switched on and off by validation events from that panel. OK records acceptance
 * in status_f and closes the dialog; Cancel only closes it. The caller opens the dialog with
 * setVisible(true), then reads isOK(); any edited names are in the DefinitionFilesInfo it passed
 * in.
 */
package com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.swing;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationHandler;
import com.belnonex.xml.xbrl.swing.form.FormValidationResultPanel;
import com.belnonex.xml.xbrl.swing.form.FormValidationSupport;
import com.belnonex.xml.xbrl.tool.renderingTL.mapping.DefinitionFilesInfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Excel form creation option dialog.
 */
public class DialogExcelFormCreationOption extends JDialog
{
    JPanel panel = new JPanel();
    JPanel jpBottom = new JPanel();
    JPanel jpBottomRight = new JPanel();
    FileNameCustomizePanel jpFileName;
    JButton jbCancel = new JButton();
    JButton jbOK = new JButton();
    /**
     * Becomes true only in the OK handler; Cancel or closing the window leaves it false, and
     * isOK() reports that.
     */
    boolean status_f = false;
    
    DefinitionFilesInfo definitionsfiles;
    DefinitionFilesInfo orgDefintionfies;
   
    String excelFile 	= "";
    String instanceFile = "";
    String mappingFile  = "";
    
    public DialogExcelFormCreationOption(Frame parent, String title, boolean modal, DefinitionFilesInfo definitionFiles)
    {
        super(parent,title,modal);
        // Only the reference is stored, so the caller sees whatever the file-name panel writes
        // into this object.
        this.definitionsfiles = definitionFiles;
        initComponents();
    }
    
    private void initComponents()
    {
        this.jpFileName = new FileNameCustomizePanel(this.definitionsfiles);
     
        this.jbCancel.setText(TLResourceManager.getMsg(202, null));
        this.jbCancel.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
            	jbCancel_actionPerformed(e);
            }
        });
        this.jbOK.setText(TLResourceManager.getMsg(203, null));
        // Stays disabled until a validation event from the file-name panel enables it.
        this.jbOK.setEnabled(false);
        this.jbOK.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
            	jbOK_actionPerformed(e);
            }
        });

        this.jpBottom.setBackground(Color.white);
        this.jpBottomRight.setBackground(Color.white);
        this.jpBottomRight.add(this.jbOK);
        this.jpBottomRight.add(this.jbCancel);
        this.jpBottom.setLayout(new BorderLayout());
        this.jpBottom.setBorder(BorderFactory.createEtchedBorder());
        this.jpBottom.add(this.jpBottomRight,BorderLayout.EAST);
        
        
        FormValidationResultPanel fileNameResultPanel = new FormValidationResultPanel(jpFileName,jpFileName);
        fileNameResultPanel.setPreferredSize(new Dimension(580,20));
        new FormValidationSupport(this.jpFileName).addFormComponent(jpFileName);
        jpFileName.addFormValidationHandler(new FormValidationHandler(){
            public void formValidated(FormValidationEvent e)
            {
            	// The OK button follows the latest event: error level 0 disables it and any other
            	// level enables it, so the panel's level scale decides when OK can be pressed.
            	if (e.getErrorLevel()==0){
            		jbOK.setEnabled(false);
            	}else{
            		jbOK.setEnabled(true);
            	}
            }
        });
        
        
        JPanel centerPanel = new JPanel(new BorderLayout());
        centerPanel.add(this.jpFileName,BorderLayout.CENTER);
        centerPanel.add(fileNameResultPanel, BorderLayout.SOUTH);
        
        panel.setLayout(new BorderLayout());
        panel.add(this.jpBottom,BorderLayout.SOUTH);
        panel.add(centerPanel,BorderLayout.CENTER);
        this.getContentPane().add(this.panel);
    }
    
    
    void jbCancel_actionPerformed(ActionEvent e)
    {
        // Closes without touching status_f, so isOK() stays false.
        dispose();
    }
    
    
    void jbOK_actionPerformed(ActionEvent e)
    {
    	// OK button action.
    	status_f = true;
        // status_f is set before dispose so that, in a modal dialog, isOK() already reads true
        // when setVisible returns to the caller.
        dispose();
    }
    
    /**
     * Return dialog status. true is OK , otherwise false.
     * @return dialog status.
     */
    public boolean isOK()
    {
    	return status_f;
    }

}
