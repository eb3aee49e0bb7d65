/*
 * Dialog form for one TDnet taxonomy entry, holding a description and a folder. jbInit lays out
 * the two labelled rows and clears them, and setDesc and setFolder fill them for editing.
 * validateForms checks the description, then that a folder is given, then that it exists as a
 * directory, and reports the first failure.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.panel;

import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.file.filter.DirectoryFilter;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.URIUtils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TDnetTaxonomyEditPanel extends FormValidationPanel {
    private JTextField descField = new JTextField();
    private FileSelectionPanel folderPanel = new FileSelectionPanel();
    
    public TDnetTaxonomyEditPanel() {
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    void jbInit() throws Exception {
        // Four grid rows are reserved but only two are added, so the two rows fill the top half.
        this.setLayout(new GridLayout(4, 1));

        JLabel descLabel = new JLabel("説明 : ");
        JLabel folderLabel = new JLabel("フォルダ : ");
        
        descField.setColumns(50);
        
        folderPanel.addChoosableFileFilter(new DirectoryFilter());
        folderPanel.getFileChooser().setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        SwingUtils.arrangePreferredSize(new JComponent[]{
                    descLabel, folderLabel
                });

        JPanel descPanel = new JPanel(new BorderLayout());
        JPanel folderRowPanel = new JPanel(new BorderLayout());
        JPanel flowPanel;

        flowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        flowPanel.add(descField);
        descPanel.add(descLabel, BorderLayout.WEST);
        descPanel.add(flowPanel, BorderLayout.CENTER);
        
        folderRowPanel.add(folderLabel, BorderLayout.WEST);
        folderRowPanel.add(this.folderPanel, BorderLayout.CENTER);
        
        this.add(descPanel);
        this.add(folderRowPanel);
        init();
        addFormComponent(this);
    }
    public void init() {
        // Called before each add or edit, so the reused panel starts empty.
        descField.setText(null);
        folderPanel.setFileString(null);
    }
    public String getDesc() {
        return descField.getText();
    }
    public void setDesc(String desc) {
        descField.setText(desc);
    }
    public String getFolder() {
        return folderPanel.getFileString();
    }
    public void setFolder(String folder) {
        // The folder is unescaped before display, so escaped characters in a stored value show as
        // plain text.
        folder = URIUtils.getUnescapedSystemId(folder);
        folderPanel.setFileString(folder);
    }
    public void validateForms() {
        String desc = getDesc();
        String folder = getFolder();

        // A blank or whitespace-only description fails first, before the folder is looked at.
        if(desc == null || desc.trim().length() == 0) {
            notifyValidationResult(new FormValidationEvent(this, 0, "説明を入力してください", descField));
        } else if(folder == null || folder.trim().length() == 0) {
            notifyValidationResult(new FormValidationEvent(this, 0, "フォルダを指定してください", folderPanel.getFileField()));
        } else {
            File folderFile = new File(folder);
            // A path that exists but is a file is rejected like a missing one.
            if(!folderFile.exists() || !folderFile.isDirectory()) {
                notifyValidationResult(new FormValidationEvent(this, 0, "フォルダを指定してください", folderPanel.getFileField()));
            } else {
                // This is the success case, reported with an event built from the source alone.
                notifyValidationResult(new FormValidationEvent(this));
            }
        }
    }
}
