/*
 * Builds a Swing form for validation settings. The option selection panel sits in the center, a
 * taxonomy-or-instance choice and an output folder picker sit at the bottom, and an optional label
 * showing the target system id sits at the top. The panel is also its own FormValidationHandler: a
 * composite validator checks the selection panel and the folder picker and reports back through
 * formValidated, which forwards the result to listeners. Each change to the radio buttons is
 * pushed into the selection panel through syncSelectionValidation. getServiceParameters packs the
 * shown system id and the chosen folder for the service.
 */
package com.belnonex.xml.xbrl.tool.service.plugin;

import com.belnonex.xml.xbrl.service.ServiceParameters;
import com.belnonex.xml.xbrl.service.validation.ValidationOption;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.file.filter.DirectoryFilter;
import com.belnonex.xml.xbrl.swing.form.CompositeFormValidator;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationHandler;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.tool.service.res.XWandServicePluginResourceKeys;
import com.belnonex.xml.xbrl.tool.service.setting.ValidationOptionManager;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

public class ValidationServiceSettingPanel
    extends FormValidationPanel implements FormValidationHandler {

    /**
     * Holds the target system id as read-only text; getInputSystemId and getServiceParameters read
     * it back.
     */
    JLabel jtfTargetSysid;

    /**
     * A folder-only picker whose text becomes the outputDir parameter.
     */
    FileSelectionPanel jtfOutputDir;

    ValidationOptionSelectionPanel selectionPanel;

    /**
     * Aggregates the selection panel and the folder picker; this panel is both its form and its
     * result handler.
     */
    CompositeFormValidator formValidator;

    /**
     * Read only while the constructor lays out the panel, so changing it later does not add or
     * remove the label.
     */
    boolean showSystemIdField = true;
    
    /**
     * Stored as given and returned unchanged by getDefaultValidationOption.
     */
    ValidationOption defaultOption;
    
    /**
     * Kept so that setFileTypeRadioButtonVisible can hide the whole titled radio-button box.
     */
    JPanel radioButtonPanel;
    JRadioButton taxonomyRadioButton;
    JRadioButton instanceRadioButton;

    static {
        MessageCreator.addResourceBundle(XWandServicePluginResourceKeys.RESOURCE_NAME,
            (XWandServicePluginResourceKeys.class).getClassLoader());
    }

    /**
     * Any exception thrown during construction is printed and not rethrown, so the constructor
     * still returns a panel built up to the failing step.
     */
    public ValidationServiceSettingPanel(ValidationOptionManager optionManager, 
        ValidationOption defaultOption, String defaultSystemID, boolean showSystemIdField) {
        super();
        try {
            this.defaultOption = defaultOption;
            this.showSystemIdField = showSystemIdField;
    
            // Registering this panel as the handler routes every validation result to
            // formValidated.
            this.formValidator = new CompositeFormValidator(this);
            this.formValidator.addFormValidationHandler(this);
    
            jtfTargetSysid = new JLabel();
            
            jtfOutputDir = new FileSelectionPanel(false);
            jtfOutputDir.setFileSelectionType(FileSelectionPanel.FILE_SELECTION_TYPE_FOLDER);
            jtfOutputDir.addChoosableFileFilter(new DirectoryFilter());
            // The folder selection type, the directory filter and the chooser mode all limit the
            // picker to directories.
            jtfOutputDir.getFileChooser().setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    
            taxonomyRadioButton = new JRadioButton(MessageCreator.createMessage("xwandservice.labelTaxonomy"));
            // Instance is selected initially, but the constructor never calls
            // syncSelectionValidation. The selection panel is therefore told about the choice only
            // after a click or a setter call.
            instanceRadioButton = new JRadioButton(MessageCreator.createMessage("xwandservice.labelInstance"), true);
    
            ButtonGroup group = new ButtonGroup();
            group.add(taxonomyRadioButton);
            group.add(instanceRadioButton);
    
            // One listener serves both buttons, since either click only needs to pass the new
            // state to the selection panel.
            ActionListener actionListener = new ActionListener(){
                public void actionPerformed(ActionEvent e) {
                    syncSelectionValidation();
                }
            };
            taxonomyRadioButton.addActionListener(actionListener);
            instanceRadioButton.addActionListener(actionListener);
            
            this.setLayout(new BorderLayout());
            selectionPanel = new ValidationOptionSelectionPanel(optionManager, defaultOption);
            jtfTargetSysid.setText(defaultSystemID);
    
            JPanel taxonomyOrInstancePanel = new JPanel(new BorderLayout());
            JPanel innerPanel = new JPanel();
            innerPanel.add(taxonomyRadioButton);
            innerPanel.add(instanceRadioButton);
            taxonomyOrInstancePanel.add(innerPanel, BorderLayout.NORTH);
            TitledBorder border = BorderFactory.createTitledBorder(MessageCreator.createMessage("xwandservice.labelValidationTarget"));
            taxonomyOrInstancePanel.setBorder(border);
            this.radioButtonPanel = taxonomyOrInstancePanel;
    
            JPanel outputPanel = new JPanel(new BorderLayout());
            border = BorderFactory.createTitledBorder(MessageCreator.createMessage("xwandservice.labelOutputFolder"));
            outputPanel.setBorder(border);
            outputPanel.add(jtfOutputDir, BorderLayout.NORTH);
    
            JPanel southPanel = new JPanel(new BorderLayout());
            southPanel.add(taxonomyOrInstancePanel, BorderLayout.NORTH);
            southPanel.add(outputPanel, BorderLayout.CENTER);
            this.add(southPanel, BorderLayout.SOUTH);
    
            // The label is added only when the flag is set. Even when it is hidden, its text still
            // becomes the sysid parameter.
            if(showSystemIdField){
                JPanel targetPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
                targetPanel.add(jtfTargetSysid);
                this.add(targetPanel, BorderLayout.NORTH);
            }
    
            this.add(selectionPanel, BorderLayout.CENTER);
            
            // Both children take part in validateForms through the composite, and both are also
            // registered as form components of this panel.
            this.formValidator.addFormValidator(selectionPanel);
            this.formValidator.addFormValidator(jtfOutputDir);
            
            this.addFormComponent(jtfOutputDir);
            this.addFormComponent(selectionPanel);
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    public String getInputSystemId() {
        return jtfTargetSysid.getText();
    }

    public void setInputSystemId(String sysid){
        jtfTargetSysid.setText(sysid);
    }

    public ValidationOption getSelectedOption(){
        return selectionPanel.getSelectedOption();
    }

    public ValidationOption getUpdatedSelectedOption(){
        return selectionPanel.getUpdatedSelectedOption();
    }

    public void setSelectedOption(ValidationOption option){
        selectionPanel.setSelectedOption(option);
    }

    /**
     * Builds a new parameter set on each call containing only the two keys sysid and outputDir;
     * any other service parameters must be added by the caller.
     */
    public ServiceParameters getServiceParameters(){
        ServiceParameters serviceParameters = new ServiceParameters();
        serviceParameters.set("sysid", jtfTargetSysid.getText());
        serviceParameters.set("outputDir", jtfOutputDir.getFileString());
        return serviceParameters;
    }

    /**
     * Results are not returned here; they arrive asynchronously through formValidated.
     */
    public void validateForms() {
        this.formValidator.validateForms();
    }

    /**
     * Relays each result from the composite validator to this panel's own listeners.
     */
    public void formValidated(FormValidationEvent evt) {
        this.notifyValidationResult(evt);
    }
    
    public ValidationOptionManager getOptionManager(){
        return this.selectionPanel.getOptionManager();
    }

    public boolean isInstanceValidation(){
        return this.instanceRadioButton.isSelected();
    }

    /**
     * The instance button is chosen only if it is enabled. For example, after
     * setInstanceValidationEnabled(false), a call with true still selects taxonomy. The sync is
     * called directly because setSelected fires no action.
     */
    public void setInstanceValidation(boolean instanceValidation){
        if(instanceValidation && this.instanceRadioButton.isEnabled()){
            this.instanceRadioButton.setSelected(true);
        } else {
            this.taxonomyRadioButton.setSelected(true);
        }
        syncSelectionValidation();
    }
    
    /**
     * Re-enabling the instance button does not select it again; the taxonomy choice stays until
     * changed.
     */
    public void setInstanceValidationEnabled(boolean enable){
        this.instanceRadioButton.setEnabled(enable);
        // Forces taxonomy and syncs the selection panel directly, since setSelected fires no
        // action.
        if(!enable){
            this.taxonomyRadioButton.setSelected(true);
            syncSelectionValidation();
        }
    }
    
    /**
     * Only the visibility changes; the selected button and the selection panel's mode stay as they
     * are.
     */
    public void setFileTypeRadioButtonVisible(boolean visible){
        this.radioButtonPanel.setVisible(visible);
    }
    
    /**
     * Keeps the selection panel's instance-or-taxonomy mode equal to the selected radio button.
     */
    private void syncSelectionValidation(){
        selectionPanel.setInstanceValidation(isInstanceValidation());
    }
    
    public ValidationOption getDefaultValidationOption(){
        return this.defaultOption;
    }
}
