/*
 * Lets the user set the Excel form, XBRL instance and mapping file names, checks them, and copies
 * them back into a shared DefinitionFilesInfo. The constructor reads the starting names and the
 * new-or-existing Excel flag from that object, and init builds the labels, radio pair, text fields
 * and file chooser from them. The radio buttons decide whether the Excel name comes from a plain
 * text field or from the file selection panel, and the listener keeps only the matching input
 * enabled. validateForms checks the three names in a fixed order and reports the first problem
 * through notifyValidationResult. It writes the values back only when all three pass, and records
 * the outcome for isOK.
 */
package com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.swing;

import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.tool.renderingTL.mapping.DefinitionFilesInfo;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.text.JTextComponent;

/**
 * This panel represents the customize panel for excel and definition file paths.
 */
public class FileNameCustomizePanel2 extends FormValidationPanel {

    /**
     * Result of the last validateForms call. It is false until a validation succeeds and is reset
     * by every failing one, so isOK reflects only the latest run.
     */
    private boolean status_f = false;

    /**
     * Copies of the names read from definitionFiles, used by init to fill the fields.
     * validateForms writes edited values straight to definitionFiles, not back into these fields.
     */
    private String mappingFile = "";
    private String manifestFile = "";
    private String excelForm = "";
    private String existExcel = "";
    private String instanceFile = "";
    private boolean existExcel_f = false;
    /**
     * Shared settings object. It is read at construction and changed by saveDefinitionFiles after
     * a successful validation, so the caller sees the edits through its own reference.
     */
    DefinitionFilesInfo definitionFiles;

    JLabel label1 = new JLabel();
    JLabel label2 = new JLabel();
    JLabel label3 = new JLabel();
    JLabel labelDir1 = new JLabel();
    JLabel labelDir2 = new JLabel();
    JLabel labelDir3 = new JLabel();
    JRadioButton radio1 = new JRadioButton();
    JRadioButton radio2 = new JRadioButton();
    JTextField text1 = new JTextField();
    JTextField text2 = new JTextField();
    JTextField text3 = new JTextField();
    JTextField text4 = new JTextField();
    /**
     * Chooser for an existing Excel file. It is enabled exactly when text1 is disabled.
     */
    FileSelectionPanel fileSelect = new FileSelectionPanel(false);

    /**
     * Loading must come first, because init reads the copied names and existExcel_f to fill the
     * fields and set the radio state. A null argument fails at the first getter call.
     */
    public FileNameCustomizePanel2(DefinitionFilesInfo definitionFiles) {
        loadDefinitionFiles(definitionFiles);
        init();
    }

    private void loadDefinitionFiles(DefinitionFilesInfo definitionFiles) {
        this.definitionFiles = definitionFiles;
        this.mappingFile = this.definitionFiles.getMappingFileName();
        this.excelForm = this.definitionFiles.getTableFileName();
        this.instanceFile = this.definitionFiles.getInstanceFileName();
        this.existExcel = this.definitionFiles.getExistingTableFileName();
        this.existExcel_f = this.definitionFiles.isExistingExcel();
    }

    /**
     * Both the radio selection and the enabled inputs follow existExcel_f. A true flag selects
     * radio2, disables labelDir1 and text1, and enables the chooser.
     */
    public void init() {
        setBorder(new TitledBorder(TLResourceManager.getMsg(TLResourceID.dticFileCusTitle, null)));
        setPreferredSize(new Dimension(580, 100));

        label1.setText(TLResourceManager.getMsg(TLResourceID.dticExcel, null));
        label2.setText(TLResourceManager.getMsg(TLResourceID.dticIns, null));
        label3.setText(TLResourceManager.getMsg(TLResourceID.dticMap, null));
        labelDir1.setText(TLResourceManager.getMsg(TLResourceID.dticDir, null));
        labelDir2.setText(TLResourceManager.getMsg(TLResourceID.dticDir, null));
        labelDir3.setText(TLResourceManager.getMsg(TLResourceID.dticDir, null));

        radio1.setText(TLResourceManager.getMsg(TLResourceID.dticNewFile, null));
        radio1.setSelected(!existExcel_f);
        radio1.addActionListener(new RadioButtonListener());
        radio2.setText(TLResourceManager.getMsg(TLResourceID.dticExistFile, null));
        radio2.setSelected(existExcel_f);
        radio2.addActionListener(new RadioButtonListener());

        // Grouping makes the buttons exclusive, which is why isExistingExcelSelected can read
        // radio2 alone.
        ButtonGroup gp = new ButtonGroup();
        gp.add(radio1);
        gp.add(radio2);

        text1.setText(this.excelForm);
        text1.setMaximumSize(new Dimension(300, 25));
        text2.setMaximumSize(new Dimension(339, 25));
        text3.setText(this.instanceFile);
        text3.setMaximumSize(new Dimension(300, 25));
        text4.setText(this.mappingFile);
        text4.setMaximumSize(new Dimension(300, 25));

        fileSelect.setFileString(this.existExcel);
        fileSelect.setFileSelectionType(FileSelectionPanel.FILE_SELECTION_TYPE_FILE);
        setDirectoryFieldsEnabled(!this.existExcel_f);

        // Three columns side by side: the labels, the two radio buttons, and the inputs. Each
        // directory label sits just left of its text field.
        GroupLayout layout = new GroupLayout(this);
        layout.setAutoCreateContainerGaps(true);
        layout.setAutoCreateGaps(true);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(label1)
                .addComponent(label2)
                .addComponent(label3))
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(radio1)
                .addComponent(radio2))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGroup(layout.createParallelGroup()
                        .addComponent(labelDir1))
                    .addGroup(layout.createParallelGroup()
                        .addComponent(text1)))
                .addComponent(fileSelect)
                .addGroup(layout.createSequentialGroup()
                    .addGroup(layout.createParallelGroup()
                        .addComponent(labelDir2))
                    .addGroup(layout.createParallelGroup()
                        .addComponent(text3)))
                .addGroup(layout.createSequentialGroup()
                    .addGroup(layout.createParallelGroup()
                        .addComponent(labelDir3))
                    .addGroup(layout.createParallelGroup()
                        .addComponent(text4)))
            )
            )
            ;
        // Four rows from top to bottom: the new-file row, the existing-file row with radio2 and
        // the chooser, the instance row and the mapping row. Each gap between rows is at least 10,
        // preferably 20 and at most 30 pixels.
        layout.setVerticalGroup(layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                .addComponent(label1)
                .addComponent(radio1)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(labelDir1)
                .addComponent(text1)))
            .addGap(10, 20, 30)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(radio2)
                .addComponent(fileSelect))
            .addGap(10, 20, 30)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                .addComponent(label2)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                .addComponent(labelDir2)
                .addComponent(text3)))
            .addGap(10, 20, 30)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                .addComponent(label3)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                .addComponent(labelDir3)
                .addComponent(text4)))
        );

        addFormComponent(this);
    }

    /**
     * Checks the mapping name, then the Excel name, then the instance name. Each must be non-empty
     * after trimming, must not be ".", and must pass URIUtils.isValidURI. Names are compared in
     * lowercase through sysIdMap, so a mapping name "Out.xml" and an Excel name "out.xml" both
     * become "out.xml", and the Excel check reports a duplicate that points at the mapping field.
     * The first failure sends an error event for the offending field and returns before anything
     * is saved.
     */
    public void validateForms() {

        HashMap sysIdMap = new HashMap();

        String text4str = (text4.getText()).trim();
        if (text4str != null && text4str.length() != 0 && !text4str.equals(".") && URIUtils.isValidURI(text4str)) {
            sysIdMap.put(text4str.toLowerCase(), text4);
        }
        else {
            notifyValidationResult(new FormValidationEvent(this, 0,
                                   MessageCreator.createMessage("msg.inputSysId"), text4));
            status_f = false;
            return;
        }

        JTextComponent test1;
        String temp1;
        String temp3;
        String temp5;
        boolean isAbsolute = false;
        // Both Excel names are read whichever radio is selected, because both are saved. Only the
        // selected one is validated and used as the duplicate key.
        temp1 = (text1.getText()).trim();
        temp5 = ((fileSelect.getFileString())).trim();
        if (radio1.isSelected()) {
            test1 = text1;
            temp3 = temp1;
        }
        else {
            // isAbsolute marks that the chooser path is in use, and it is stored as the
            // existing-Excel flag.
            isAbsolute = true;
            test1 = fileSelect.getFileField();
            temp3 = temp5;
        }

        String text1str = temp3;
        if (text1str != null && text1str.length() != 0 && !text1str.equals(".") && URIUtils.isValidURI(text1str)) {
            String obj = text1str.toLowerCase();
            if (sysIdMap.containsKey(obj)) {
                notifyValidationResult(new FormValidationEvent(this, 0,
                                       MessageCreator.createMessage("msg.duplicateSysId"), (JTextField)sysIdMap.get(obj)));
                status_f = false;
                return;
            }
            sysIdMap.put(obj, test1);
        }
        else {
            notifyValidationResult(new FormValidationEvent(this, 0,
                                   MessageCreator.createMessage("msg.inputSysId"), test1));
            status_f = false;
            return;
        }

        // The instance name is compared with the two stored names but not added to the map, since
        // no check follows it.
        String text3str = (text3.getText()).trim();
        if (text3str != null && text3str.length() != 0 && !text3str.equals(".") && URIUtils.isValidURI(text3str)) {
            if (sysIdMap.containsKey(text3str.toLowerCase())) {
                notifyValidationResult(new FormValidationEvent(this, 0,
                                       MessageCreator.createMessage("msg.duplicateSysId"), (JTextField)sysIdMap.get(text3str.toLowerCase())));
                status_f = false;
                return;
            }
        }
        else {
            notifyValidationResult(new FormValidationEvent(this, 0,
                                   MessageCreator.createMessage("msg.inputSysId"), text3));
            status_f = false;
            return;
        }

        // The single-argument event reports success. It is sent before the values are saved.
        notifyValidationResult(new FormValidationEvent(this));

        /*
         * save data
         */
        saveDefinitionFiles(text4str, temp1, temp5, isAbsolute, text3str);

        status_f = true;
    }

    /**
     * Meaningful only after validateForms has run; it returns that call's result.
     */
    public boolean isOK() {
        return status_f;
    }

    /**
     * Set values to the definitionFiles object.
     */
    private void saveDefinitionFiles(String mapping, String table1, String table2, boolean existExcel, String instance) {
        // Both the new-file name and the chooser path are written, including the one that is not
        // selected. The existExcel flag tells which of the two applies.
        this.definitionFiles.setMappingFileName(mapping);
        this.definitionFiles.setTableFileName(table1);
        this.definitionFiles.setExistingTableFileName(table2);
        this.definitionFiles.setInstanceFileName(instance);
        this.definitionFiles.setExistingExcel(existExcel);
    }

    /**
     * true enables the new-file directory label and text field and disables the chooser; false
     * does the reverse, so exactly one Excel input is active.
     */
    private void setDirectoryFieldsEnabled(boolean value) {
        labelDir1.setEnabled(value);
        text1.setEnabled(value);
        fileSelect.setEnabled(!value);
    }

    public boolean isExistingExcelSelected() {
        return radio2.isSelected();
    }

    /**
     * Shared by both radio buttons. Selecting radio1 passes true and selecting radio2 passes
     * false, which keeps the enabled inputs in step with the choice.
     */
    class RadioButtonListener implements ActionListener {
        public void actionPerformed(ActionEvent actionevent) {
            Object source = actionevent.getSource();
            if (source == radio1) {
                setDirectoryFieldsEnabled(((JRadioButton)source).isSelected());
            }
            else if (source == radio2) {
                setDirectoryFieldsEnabled(!((JRadioButton)source).isSelected());
            }
        }
    }

}
