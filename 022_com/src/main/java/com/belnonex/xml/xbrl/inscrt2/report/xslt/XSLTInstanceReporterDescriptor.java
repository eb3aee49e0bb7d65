/*
 * Describes the XSLT reporter to the reporting framework and supplies its settings form. Only
 * existing directories qualify as targets, and each getReporter call creates a new
 * MultipleXSLTInstanceReporter. One SettingPanel serves as both component and form validator.
 * Settings travel through a map that getProperties reads from the panel and setProperties writes
 * back. The static initializer registers the resource bundle from this class's loader during class
 * initialization, which runs before any instance exists and so before the panel's constructor
 * looks up its label.
 */
package com.belnonex.xml.xbrl.inscrt2.report.xslt;

import com.belnonex.xml.xbrl.inscrt2.report.MultipleInstanceReporter;
import com.belnonex.xml.xbrl.inscrt2.report.desc.InstanceReporterDescriptor;
import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.file.filter.DirectoryFilter;
import com.belnonex.xml.xbrl.swing.file.filter.GeneralFileFilter;
import com.belnonex.xml.xbrl.swing.file.filter.InstanceFileFilter;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationHandler;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.form.FormValidator;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

public class XSLTInstanceReporterDescriptor
    implements InstanceReporterDescriptor
{
    public static final String ID = "inscrt.report.xslt";

    /**
     * Created with the descriptor and returned by both getComponent and getFormValidator, so the
     * form shown and the form validated are one object.
     */
    private SettingPanel settingPanel = new SettingPanel();
    public static final String PROP_KEY_STYLESHEET_FILE = "stylesheetFile";
    public static final String PROP_KEY_INSTANCE_FILE = "instanceFile";
    public static final String PROP_KEY_OUTPUT_INSTANCE = "outputInstance";


    public String getDescription() { return "XSLT Reporter"; }

    public String getId() { return ID; }

    public String getName() { return "XSLT"; }

    public FileFilter getFileFilter(){
        return new DirectoryFilter();
    }



    /**
     * True only for a path naming an existing directory; a missing path or a regular file gives
     * false, matching the directory filter and selection mode.
     */
    public boolean isSupportedFile(String filePath) {
        File file = new File(filePath);
        if(file.exists() && file.isDirectory()){
            return true;
        } else {
            return false;
        }
    }
    public int getFileSelectionMode(){
        return JFileChooser.DIRECTORIES_ONLY;
    }

    public MultipleInstanceReporter getReporter()
    {
        MultipleInstanceReporter reporter
            = new MultipleXSLTInstanceReporter();
        return reporter;
    }

    public Component getComponent()
    {
        return settingPanel;
    }

    public FormValidator getFormValidator(){ return settingPanel; }

    /**
     * The output flag is stored as the string "true" or "false" so setProperties can read it back
     * from the same map.
     */
    public Map getProperties(){
        Map map = new HashMap();
        map.put(PROP_KEY_STYLESHEET_FILE, settingPanel.getStylesheetFile());
        map.put(PROP_KEY_INSTANCE_FILE, settingPanel.getInstanceFile());
        map.put(PROP_KEY_OUTPUT_INSTANCE, String.valueOf(settingPanel.isOutputInstance()));
        return map;
    }

    /**
     * A missing or non-"true" flag, including null, unchecks the box. The flag is set last, so its
     * checkBoxChanged call validates after both paths are in place.
     */
    public void setProperties(Map properties){
        settingPanel.setStylesheetFile((String)properties.get(PROP_KEY_STYLESHEET_FILE));
        settingPanel.setInstanceFile((String)properties.get(PROP_KEY_INSTANCE_FILE));
        settingPanel.setOutputInstance("true".equals((String)properties.get(PROP_KEY_OUTPUT_INSTANCE)));
    }



    //********************************************************************
    // 内部クラス
    //********************************************************************
    private static final class SettingPanel
        extends FormValidationPanel
        implements FormValidationHandler
    {
        /**
         * The stylesheet path is always validated, while the instance path is editable and
         * validated only while the checkbox is selected.
         */
        private FileSelectionPanel stylesheetPanel;
        private FileSelectionPanel instancePanel;
        private JCheckBox outputInstanceCheckBox;

        /**
         * Set when the matching panel reports error level 0; cleared by validateForms before each
         * revalidation.
         */
        private boolean styleSheetError = false;
        private boolean instanceSheetError = false;

        SettingPanel(){
            setLayout(new BorderLayout(5, 5));

            stylesheetPanel = new FileSelectionPanel(false);
            stylesheetPanel.addChoosableFileFilter(new GeneralFileFilter("Stylesheet (*.xsl)", "xsl"));
            // Each child panel's validation result reaches formValidated, which merges both into
            // one result for this panel's listeners.
            stylesheetPanel.addFormValidationHandler(this);

            instancePanel = new FileSelectionPanel(false);
            instancePanel.addChoosableFileFilter(new InstanceFileFilter());
            instancePanel.addFormValidationHandler(this);

            outputInstanceCheckBox = new JCheckBox(MessageCreator.createMessage("inscrt.labelOutputInstance"));
            outputInstanceCheckBox.addActionListener(
                new  ActionListener(){
                    public void actionPerformed(ActionEvent evt){
                        checkBoxChanged();
                    }
                }
            );

            // The checkbox sits above the instance chooser, and the pair is wrapped in a
            // left-aligned FlowLayout panel so it keeps its preferred width instead of stretching.
            add(stylesheetPanel, BorderLayout.NORTH);
            JPanel tmpPanel = new JPanel(new BorderLayout(5, 5));
            tmpPanel.add(outputInstanceCheckBox, BorderLayout.NORTH);
            tmpPanel.add(instancePanel, BorderLayout.CENTER);
            JPanel flowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));
            flowPanel.add(tmpPanel);
            add(flowPanel, BorderLayout.CENTER);

            // Runs once so the instance chooser starts read-only, because the box starts
            // unchecked, and an initial validation result is reported.
            checkBoxChanged();
        }


        /**
         * Shared by the checkbox listener, the constructor and setOutputInstance; it updates
         * editability before validating, so validation sees the current checkbox state.
         */
        protected void checkBoxChanged(){
            instancePanel.setEditable(outputInstanceCheckBox.isSelected());
            validateForms();
        }

        public String getStylesheetFile() { return stylesheetPanel.getFileString(); }
        public void setStylesheetFile(String stylesheetFile){ stylesheetPanel.setFileString(stylesheetFile);   }
        public String getInstanceFile(){ return instancePanel.getFileString(); }
        public void setInstanceFile(String instanceFile){ instancePanel.setFileString(instanceFile); }

        public boolean isOutputInstance(){ return outputInstanceCheckBox.isSelected(); }
        public void setOutputInstance(boolean outputInstance){
            outputInstanceCheckBox.setSelected(outputInstance);
            // JCheckBox.setSelected fires no action event, so without this call editability and
            // validation would fall out of step.
            checkBoxChanged();
        }

        //********************************************************************
        // FormValidationHandler 準拠
        //********************************************************************
        public void formValidated(FormValidationEvent evt)
        {
            // Any source other than the stylesheet panel is treated as the instance panel; error
            // level 0 counts as an error.
            if (evt.getSource() == stylesheetPanel){
                styleSheetError = (evt.getErrorLevel() == 0);
            } else {
                instanceSheetError = (evt.getErrorLevel() == 0);
            }

            // Either flag set gives one level-0 event with "Input filename"; e.g. a valid
            // stylesheet with an invalid instance path while checked still reports the error.
            if( styleSheetError || instanceSheetError ){
                notifyValidationResult(new FormValidationEvent(this, 0, "Input filename"));
            } else {
                notifyValidationResult(new FormValidationEvent(this));
            }
        }
         /**
          * Because both flags are cleared first and the instance panel is skipped while unchecked,
          * an old instance error cannot linger after the box is cleared.
          */
         public void validateForms(){
            styleSheetError = false;
            instanceSheetError = false;

            stylesheetPanel.validateForms();
            if( outputInstanceCheckBox.isSelected() ){
                instancePanel.validateForms();
            }
        }

    }

    static Class descriptorClass;
    static {
        // このクラスのクラスローダーからリソースバンドルを登録する
        MessageCreator.addResourceBundle(
            InstanceCreatorResourceKeys.RESOURCE_NAME,
            (descriptorClass == null ?
                (descriptorClass =
                    loadClass("com.belnonex.xml.xbrl.inscrt2.report.xslt.XSLTInstanceReporterDescriptor"))
                  : descriptorClass).getClassLoader());
    }



    // Class.forName の例外を NoClassDefFoundError に変換
    static Class loadClass(String name){
        try{
            return Class.forName(name);
        } catch(ClassNotFoundException exp){
            // Only the message is carried over; the ClassNotFoundException is not attached as the
            // cause.
            NoClassDefFoundError error = new  NoClassDefFoundError(exp.getMessage());
            throw error;
        }
    }


}
