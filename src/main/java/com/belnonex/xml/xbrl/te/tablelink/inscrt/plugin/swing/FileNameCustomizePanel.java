/*
 * Lets the user edit the output file names held in a DefinitionFilesInfo: the mapping file, Excel
 * form and XBRL instance names each get a text field, and the manifest name gets a read-only one.
 * The constructor copies the four names into strings, then setSystemId builds the layout from them
 * and calls validateForms once, so the panel starts with a checked state. validateForms reports
 * the first invalid or duplicated name through notifyValidationResult. It writes the four trimmed
 * names back to the DefinitionFilesInfo only when all pass, and isOK returns the result of the
 * latest check.
 */
package com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.swing;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.tool.renderingTL.mapping.DefinitionFilesInfo;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class FileNameCustomizePanel extends FormValidationPanel {

    JPanel panel = new JPanel();
    JPanel jpBottom = new JPanel();
    JPanel jpBottomRight = new JPanel();
    JPanel jpTop = new JPanel();

    JLabel jlTitle = new JLabel();
    JLabel jlDir = new JLabel();
    JLabel jlDir2 = new JLabel();
    JLabel jlDir3 = new JLabel();
    JLabel jlDir4 = new JLabel();

    JLabel jlMap = new JLabel();
    JTextField jtMap = new JTextField();
    JLabel jlForm = new JLabel();
    JTextField jtForm = new JTextField();
    JLabel jlMft = new JLabel();
    JTextField jtMft = new JTextField();
    JLabel jlIns = new JLabel();
    JTextField jtIns = new JTextField();

    /**
     * Result of the most recent validateForms call: false until a check passes, and reset to false
     * by any failed check.
     */
    private boolean status_f = false;
    /**
     * These hold the names as read at construction and only seed the text fields; later edits are
     * read from the fields, not from these strings.
     */
    private String mappingFile = "";
    private String manifestFile = "";
    private String excelForm = "";
    private String instanceFile = "";

    /* The definition file names edited by this panel */
    DefinitionFilesInfo definitionFiles;

    /**
     * loadDefinitionFiles must run before setSystemId because the text fields are filled from the
     * strings it sets; in the other order they would show empty text.
     */
    public FileNameCustomizePanel(DefinitionFilesInfo definitionFiles) {
        this.definitionFiles = definitionFiles;
        loadDefinitionFiles();
        setSystemId();
    }

    private void loadDefinitionFiles() {
        mappingFile = definitionFiles.getMappingFileName();
        manifestFile = definitionFiles.getManifestFileName();
        excelForm = definitionFiles.getTableFileName();
        instanceFile = definitionFiles.getInstanceFileName();
    }

    /**
     * Builds one row per file: a label panel fixed at 150x20, then the dticDir text and a 300x25
     * field. Every label comes from TLResourceManager with a null locale, so the texts follow the
     * default locale.
     */
    public void setSystemId() {
        JPanel dirPanel, dirPanel2, dirPanel3, dirPanel4;
        JPanel filePanel, filePanel2, filePanel3, filePanel4;

        // create mapping file panel and directory labels
        dirPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        jlDir.setText(TLResourceManager.getMsg(TLResourceID.dticDir,null));
        jlDir2.setText(TLResourceManager.getMsg(TLResourceID.dticDir,null));
        jlDir3.setText(TLResourceManager.getMsg(TLResourceID.dticDir,null));
        jlDir4.setText(TLResourceManager.getMsg(TLResourceID.dticDir,null));

        // create mapping detail area
        jlMap.setText(TLResourceManager.getMsg(TLResourceID.dticMap, null));
        filePanel = new JPanel(new BorderLayout());
        filePanel.add(jlMap);
        filePanel.setPreferredSize(new Dimension(150, 20));
        dirPanel.add(filePanel);
        jtMap.setText(mappingFile);
        jtMap.setPreferredSize(new Dimension(300, 25));
        filePanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        filePanel2.add(jlDir);
        filePanel2.add(jtMap);
        dirPanel.add(filePanel2);

        // create excel form detail area
        dirPanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        jlForm.setText(TLResourceManager.getMsg(TLResourceID.dticExcel, null));
        filePanel3 = new JPanel(new BorderLayout());
        filePanel3.add(jlForm);
        filePanel3.setPreferredSize(new Dimension(150, 20));
        dirPanel2.add(filePanel3);
        jtForm.setText(excelForm);
        jtForm.setPreferredSize(new Dimension(300, 25));
        filePanel4 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        filePanel4.add(jlDir2);
        filePanel4.add(jtForm);
        dirPanel2.add(filePanel4);

        // create manifest file panel
        dirPanel3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        jlMft.setText(TLResourceManager.getMsg(TLResourceID.dticMft, null));
        filePanel = new JPanel(new BorderLayout());
        filePanel.add(jlMft);
        filePanel.setPreferredSize(new Dimension(150, 20));
        dirPanel3.add(filePanel);
        jtMft.setText(manifestFile);
        jtMft.setPreferredSize(new Dimension(300, 25));
        // The manifest name cannot be edited here, so it keeps the value loaded from
        // definitionFiles, yet validateForms still checks it and compares it with the other names.
        jtMft.setEditable(false);
        filePanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        filePanel2.add(jlDir3);
        filePanel2.add(jtMft);
        dirPanel3.add(filePanel2);
        
        // create xbrl panel
        dirPanel4 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        jlIns.setText(TLResourceManager.getMsg(TLResourceID.dticIns, null));
        filePanel3 = new JPanel(new BorderLayout());
        filePanel3.add(jlIns);
        filePanel3.setPreferredSize(new Dimension(150, 20));
        dirPanel4.add(filePanel3);
        jtIns.setText(instanceFile);
        jtIns.setPreferredSize(new Dimension(300, 25));
        filePanel4 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        filePanel4.add(jlDir4);
        filePanel4.add(jtIns);
        dirPanel4.add(filePanel4);

        // create titled panel
        JPanel panel = new JPanel();
        panel.setBorder(new TitledBorder(TLResourceManager.getMsg(TLResourceID.dticFileCusTitle, null)));
        panel.setPreferredSize(new Dimension(580, 100));
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(dirPanel2);
        panel.add(dirPanel4);
        panel.add(dirPanel);
        jpTop.setLayout(new BorderLayout());
        jpTop.add(panel);

        this.setLayout(new BorderLayout());
        this.add(jpTop, BorderLayout.CENTER);

        // Running the checks at build time makes isOK reflect the initial names and notifies a
        // result at once; valid initial names are also written back trimmed.
        validateForms();
    }

    public boolean isOK() {
        return status_f;
    }

    /**
     * Checks the fields in the order mapping, manifest, Excel form, instance, and stops at the
     * first failure. A name fails when, after trimming, it is empty, is ".", or is rejected by
     * URIUtils.isValidURI. Names must also differ ignoring case: with "form.XLSX" as the mapping
     * name, "Form.xlsx" as the form name lowercases to the same key, so it fails as a duplicate,
     * and the event points at the mapping field, which claimed the name first.
     */
    public void validateForms() {
        Map map=new HashMap();
        String url;
        
        url = jtMap.getText().trim();
        if (url == null || url.length() == 0 || url.equals(".")
                 || !URIUtils.isValidURI(url)) {
            notifyValidationResult(new FormValidationEvent(this,
                    0,
                    MessageCreator.createMessage("msg.inputSysId"),jtMap));
            status_f = false;
            return;
        }
        // Keys are lowercased so that names differing only in case still collide; the value is the
        // field to point at when a later name matches.
        map.put(url.toLowerCase(),jtMap);

        url = jtMft.getText().trim();
        if (url == null || url.length() == 0 || url.equals(".")
                 || !URIUtils.isValidURI(url)) {
            notifyValidationResult(new FormValidationEvent(this,
                    0,
                    MessageCreator.createMessage("msg.inputSysId"),jtMft));
            status_f = false;
            return;
        }
        // The manifest name must differ from the mapping name; the error points at the mapping
        // field.
        if(map.containsKey(url.toLowerCase())){
            notifyValidationResult(new FormValidationEvent(this,
                    0,
                    MessageCreator.createMessage("msg.duplicateSysId"), (JTextField)map.get(url.toLowerCase())));
            status_f = false;
            return;
        }
        map.put(url.toLowerCase(),jtMft);
        
        url = jtForm.getText().trim();
        if (url == null || url.length() == 0 || url.equals(".")
                 || !URIUtils.isValidURI(url)) {
            notifyValidationResult(new FormValidationEvent(this,
                    0,
                    MessageCreator.createMessage("msg.inputSysId"),jtForm));
            status_f = false;
            return;
        }
        // The Excel form name must differ from both the mapping name and the manifest name.
        if(map.containsKey(url.toLowerCase())){
            notifyValidationResult(new FormValidationEvent(this,
                    0,
                    MessageCreator.createMessage("msg.duplicateSysId"), (JTextField)map.get(url.toLowerCase())));
            status_f = false;
            return;
        }
        map.put(url.toLowerCase(),jtForm);
        
        url = jtIns.getText().trim();
        if (url == null || url.length() == 0 || url.equals(".")
                 || !URIUtils.isValidURI(url)) {
            notifyValidationResult(new FormValidationEvent(this,
                    0,
                    MessageCreator.createMessage("msg.inputSysId"),jtIns));
            status_f = false;
            return;
        }
        // The instance name is checked against all three earlier names; it is not added to map
        // because no later field is compared with it.
        if(map.containsKey(url.toLowerCase())){
            notifyValidationResult(new FormValidationEvent(this,
                    0,
                    MessageCreator.createMessage("msg.duplicateSysId"),(JTextField)map.get(url.toLowerCase())));
            status_f = false;
            return;
        }
        // This event is sent only on the success path, with no message or field, and before the
        // names are saved.
        notifyValidationResult(new FormValidationEvent(this));
        
        // Reached only when all four names pass, so a failed check never changes definitionFiles;
        // the fields are read and trimmed again, giving the same values that were checked.
        saveDefinitionFiles(jtMap.getText().trim(), jtMft.getText().trim(), jtForm.getText().trim(),
                jtIns.getText().trim());

        status_f = true;
    }

    /**
     * Writes into the same DefinitionFilesInfo object passed to the constructor, so its holder
     * sees the edits directly.
     */
    private void saveDefinitionFiles(String mappingName, String manifestName, String tableName, String instanceName) {
        definitionFiles.setMappingFileName(mappingName);
        definitionFiles.setManifestFileName(manifestName);
        definitionFiles.setTableFileName(tableName);
        definitionFiles.setInstanceFileName(instanceName);
    }
}
