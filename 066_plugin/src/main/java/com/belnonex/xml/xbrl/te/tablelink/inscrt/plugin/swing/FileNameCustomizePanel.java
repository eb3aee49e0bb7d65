/*
 * Shows editable system IDs for the mapping, table and instance files of a DefinitionFilesInfo,
 * plus a read-only manifest field. The constructor copies the four names from the shared object
 * into fields, and the layout fills the text fields from those fields. It then validates at once.
 * validateForms checks the fields in the order mapping, manifest, table, instance and stops at the
 * first problem, reporting it through notifyValidationResult. Only when all four checks pass are
 * the trimmed texts written back into the shared DefinitionFilesInfo and status_f set to true, so
 * the caller sees the edits through the same object.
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

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Excelと、マッピングファイル、マニフェストファイル、インスタンスファイルのシステムID指定
 */
public class FileNameCustomizePanel extends FormValidationPanel {
    JPanel       panel        = new JPanel();

    JPanel       jpBottom       = new JPanel();
    JPanel       jpBottomRight  = new JPanel();
    JPanel       jpTop          = new JPanel();
    

    JLabel       jlTitle        = new JLabel();
    JLabel       jlDir        = new JLabel();
    JLabel       jlDir2        = new JLabel();
    JLabel       jlDir3        = new JLabel();
    JLabel       jlDir4        = new JLabel();
    
    JLabel       jlMap        = new JLabel();
    /**
     * Mapping system ID; it is checked first in validateForms.
     */
    JTextField   jtMap        = new JTextField();
    JLabel       jlForm        = new JLabel();
    JTextField   jtForm        = new JTextField();

    JLabel       jlMft        = new JLabel();
    /**
     * Manifest system ID; it is made read-only below but is still validated.
     */
    JTextField   jtMft        = new JTextField();

    JLabel       jlIns        = new JLabel();
    JTextField   jtIns        = new JTextField();
    
    /**
     * Result of the most recent validateForms run; every failure path resets it to false.
     */
    private boolean status_f = false;

    /**
     * Names loaded from definitionFiles once, used only to fill the text fields when the layout is
     * built.
     */
    private String mappingFile = "";
    private String manifestFile = "";
    private String excelForm = "";
    private String instanceFile = "";

    /**
     * Shared with the creator of the panel; saveFileNames writes into it directly.
     */
    DefinitionFilesInfo definitionFiles;

    public FileNameCustomizePanel(DefinitionFilesInfo definitionFiles){
        super();
        this.definitionFiles =  definitionFiles;
        // loadFileNames must come first because setSystemId fills the text fields from the loaded
        // names.
        loadFileNames();
        setSystemId();
    }
    
    private void loadFileNames(){
        mappingFile = definitionFiles.getMappingFileName();
        manifestFile = definitionFiles.getManifestFileName();
        excelForm = definitionFiles.getTableFileName();

        instanceFile = definitionFiles.getInstanceFileName();

    }

    public void setSystemId(){
        JPanel jp1 = new JPanel();
        FlowLayout layout = new FlowLayout(FlowLayout.LEFT);
        jp1.setLayout(layout);

        // Each of the four labels gets the same message, one in front of each text field.
        jlDir.setText(TLResourceManager.getMsg(211, null));
        jlDir2.setText(TLResourceManager.getMsg(211, null));
        jlDir3.setText(TLResourceManager.getMsg(211, null));
        jlDir4.setText(TLResourceManager.getMsg(211, null));

        jlMap.setText(TLResourceManager.getMsg(212, null));
        JPanel jp11 = new JPanel(new BorderLayout());
        jp11.add(jlMap);
        // A fixed 150-pixel label column, repeated for each row, keeps the text fields aligned.
        Dimension d = new Dimension(150, 20);
        jp11.setPreferredSize(d);
        jp1.add(jp11);
        jtMap.setText(mappingFile);
        jtMap.setPreferredSize(new Dimension(300, 25));

        JPanel jp12 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        jp12.add(jlDir);
        jp12.add(jtMap);
        jp1.add(jp12);
        

        // Adding both radio buttons to one ButtonGroup makes them mutually exclusive.
        JRadioButton populrCheck = new JRadioButton("新規");
        JRadioButton unpoplrCheck = new JRadioButton("挿入");
        ButtonGroup bG = new ButtonGroup();
        bG.add(populrCheck);
        bG.add(unpoplrCheck);

        
        
        //Excel
        JPanel jp2 = new JPanel(new FlowLayout());
        JPanel jp21 = new JPanel(new BorderLayout());
        
        JTextField insertFileName = new JTextField();
        insertFileName.setPreferredSize(new Dimension(300,25));
        
        jtForm.setText(excelForm);
        jtForm.setPreferredSize(new Dimension(300, 25));
        jp2.add(populrCheck);
        jp2.add(jlDir2);
        jp2.add(jtForm);

        JPanel jp3 = new JPanel(new FlowLayout());
        jp3.add(unpoplrCheck);
        jp3.add(insertFileName);

        jlForm.setText(TLResourceManager.getMsg(215, null));
        // The table group combines its title label with the two radio rows in one BorderLayout
        // panel.
        jp21.setPreferredSize(new Dimension(150,20));
        jp21.add(jlForm, BorderLayout.NORTH);
        jp21.add(jp2, BorderLayout.CENTER);
        jp21.add(jp3, BorderLayout.SOUTH);
        
        JPanel jp4 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        jlMft.setText(TLResourceManager.getMsg(213, null));
        JPanel jp41 = new JPanel(new BorderLayout());
        jp41.add(jlMft);
        d = new Dimension(150, 20);
        jp41.setPreferredSize(d);
        jp4.add(jp41);
        jtMft.setText(manifestFile);
        jtMft.setPreferredSize(new Dimension(300, 25));
        // The manifest name can't be edited here, so it stays as loaded unless another component
        // changes it.
        jtMft.setEditable(false);

        JPanel jp42 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        jp42.add(jlDir3);
        jp42.add(jtMft);
        jp4.add(jp42);
        
        //Instance
        JPanel jp5 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        jlIns.setText(TLResourceManager.getMsg(214, null));
        JPanel jp51 = new JPanel(new BorderLayout());
        jp51.add(jlIns);
        d = new Dimension(150, 20);
        jp51.setPreferredSize(d);
        jp5.add(jp51);
        jtIns.setText(instanceFile);
        jtIns.setPreferredSize(new Dimension(300, 25));

        JPanel jp52 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        jp52.add(jlDir4);
        jp52.add(jtIns);
        jp5.add(jp52);
        
        JPanel jp0 = new JPanel();
        jp0.setBorder(new TitledBorder(TLResourceManager.getMsg(216, null)));
        jp0.setPreferredSize(new Dimension(580, 100 ));
        // Rows are stacked vertically in the order table group, instance, mapping.
        jp0.setLayout(new BoxLayout(jp0, BoxLayout.Y_AXIS));
        jp0.add(jp21);
        jp0.add(jp5);
        jp0.add(jp1);
        
        jpTop.setLayout(new BorderLayout());
        jpTop.add(jp0);
        setLayout(new BorderLayout());
        this.add(jpTop, BorderLayout.CENTER);

        // Validating on construction sets status_f and the result display for the initial names
        // before any edit.
        validateForms();
        
    }


    public boolean isOK(){
        return status_f;
    }

    public void validateForms(){
        // Keys are lowercased system IDs mapped to the field that first used them, so duplicates
        // are found regardless of case.
        HashMap sysIdSet = new HashMap();
        
        String sysId = jtMap.getText().trim();
        // A blank ID, a single ".", or text that URIUtils does not accept as a URI is rejected;
        // the trim means the null test never matches.
        if(sysId == null ||
                 sysId.length() == 0 ||
                 sysId.equals(".") ||
                 !URIUtils.isValidURI(sysId)){
            notifyValidationResult(new FormValidationEvent
                    (this, 0,
                     //システムIDを指定してください。
                     MessageCreator.createMessage("msg.inputSysId"),
                     jtMap));
            status_f = false;
            return;
        }else{
            // The mapping is the first entry, so it can't clash with anything yet.
            sysIdSet.put(sysId.toLowerCase(),jtMap);
        } 

        sysId = jtMft.getText().trim();
        if(sysId == null ||
                 sysId.length() == 0 ||
                 sysId.equals(".") ||
                 !URIUtils.isValidURI(sysId)){
            notifyValidationResult(new FormValidationEvent
                    (this, 0,
                     //システムIDを指定してください。
                     MessageCreator.createMessage("msg.inputSysId"),
                     jtMft));
            status_f = false;
            return;
        }else{
            sysId = sysId.toLowerCase();
            // The manifest is compared with the mapping. A clash is reported on the mapping field.
            if(sysIdSet.containsKey(sysId)){
                notifyValidationResult(new FormValidationEvent(this, 0,
                        MessageCreator.createMessage("msg.duplicateSysId"),
                        (JTextField)sysIdSet.get(sysId)));
                status_f = false;
                return;
            }
            sysIdSet.put(sysId, jtMft);
        }

        // The table ID is compared with both mapping and manifest; for example "Map.xml" against a
        // mapping of "map.XML" clashes, and the error goes to the earlier field.
        sysId = jtForm.getText().trim();
        if(sysId == null ||
                 sysId.length() == 0 ||
                 sysId.equals(".") ||
                 !URIUtils.isValidURI(sysId)){
            notifyValidationResult(new FormValidationEvent
                    (this, 0,
                     //システムIDを指定してください。
                     MessageCreator.createMessage("msg.inputSysId"),
                     jtForm));
            status_f = false;
            return;
        }else{
            // On a clash, the message is attached to the field that already holds the ID, not to
            // the table field.
            if(sysIdSet.containsKey(sysId.toLowerCase())){
                JTextField obj = (JTextField)sysIdSet.get(sysId.toLowerCase());
                notifyValidationResult
                    (new FormValidationEvent
                            (this,
                             0,
                             //別のシステムIDが指定されていない場合
                             //は、同じファイルが指定されている。
                             MessageCreator.createMessage("msg.duplicateSysId"),
                             obj));
                status_f = false;
                return;
            }else{
                sysIdSet.put(sysId.toLowerCase(), jtForm);
            }
        }

        // The instance is checked last and against all three earlier IDs; it is not added to the
        // map because nothing is compared after it.
        sysId = jtIns.getText().trim();
        if(sysId == null ||
                  sysId.length() == 0 ||
                  sysId.equals(".") ||
                  !URIUtils.isValidURI(sysId)){
            notifyValidationResult(new FormValidationEvent
                    (this, 0,
                     //システムIDを指定してください。
                     MessageCreator.createMessage("msg.inputSysId"),
                     jtIns));
            status_f = false;
            return;
        }else{
            if(sysIdSet.containsKey(sysId.toLowerCase())){
                JTextField obj = (JTextField)sysIdSet.get(sysId.toLowerCase());
                notifyValidationResult
                    (new FormValidationEvent
                            (this,
                             0,
                             //別のシステムIDが指定されていない場合
                             //は、同じファイルが指定されている。
                             MessageCreator.createMessage("msg.duplicateSysId"),
                             obj));
                status_f = false;
                return;
            }
        }
        
        // Reported only after all four IDs pass, using the single-argument event.
        notifyValidationResult(new FormValidationEvent(this));
        // Saves the trimmed texts in their original case; lowercasing is used only for the
        // duplicate check.
        saveFileNames(jtMap.getText().trim(),
                jtMft.getText().trim(),
                jtForm.getText().trim(),
                jtIns.getText().trim());
        status_f = true;
        return;
    }

    private void saveFileNames( String mapping, String manifest, String table, String instance ){
        // Writes into the shared object, so the owner of definitionFiles sees the new names
        // without any copy.
        definitionFiles.setMappingFileName( mapping );
        definitionFiles.setManifestFileName( manifest );
        definitionFiles.setTableFileName( table );
        definitionFiles.setInstanceFileName( instance );
    }
}
