/*
 * Settings form for FormulaEditorDefaults: fact-variable defaults through a FactVariableEditPanel
 * put into defaults mode, plus default variable naming. setDefaults loads the object into both
 * panels, and updateDefaults writes the edits back into that same object, so setDefaults must run
 * first. Only the naming panel takes part in this composite's validation.
 */
package com.belnonex.xml.xbrl.tool.formula.panel;

import com.belnonex.xml.xbrl.swing.form.FormValidationCompositePanel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorDefaults;
import com.belnonex.xml.xbrl.tool.formula.res.FormulaEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class DefaultValueSettingPanel extends FormValidationCompositePanel{

	private FactVariableEditPanel factVarEditPanel;
	private DefaultVariableNameSettingPanel defaultVariableNameSettingPanel;

	private FormulaEditorDefaults defaults;

	static{
		// Registers the message bundle when the class is initialised, so the title keys used in
		// the constructor resolve.
		MessageCreator.addResourceBundle(FormulaEditorResourceKeys.RESOURCE_NAME,
				VariableTreePanel.class.getClassLoader());
	}

	public DefaultValueSettingPanel(){
		setLayout(new BorderLayout());

		JPanel panel1 = new JPanel(new BorderLayout());

		factVarEditPanel = new FactVariableEditPanel();
		// Hides the parts that only make sense for one concrete variable (id, the set-as-default
		// option, target instance) and switches the panel into defaults mode.
		factVarEditPanel.setIdFieldVisible(false);
		factVarEditPanel.setSetAsDefaults(true);
		factVarEditPanel.setSetAsDefaultPanelVisible(false);
		factVarEditPanel.setTargetInstancePanelVisible(false);
		factVarEditPanel.setBorder(BorderFactory.createTitledBorder(
				MessageCreator.createMessage("formulaEditor.labelFactVariable")));
		panel1.add(factVarEditPanel, BorderLayout.NORTH);

		defaultVariableNameSettingPanel = new DefaultVariableNameSettingPanel();
		defaultVariableNameSettingPanel.setBorder(BorderFactory.createTitledBorder(
				MessageCreator.createMessage("formulaEditor.labelDefaultVariableName")));
		panel1.add(defaultVariableNameSettingPanel, BorderLayout.CENTER);

		add(panel1, BorderLayout.NORTH);

		// Only the naming panel is registered with the composite; the fact-variable panel is not
		// part of this panel's validation.
		addComponent(defaultVariableNameSettingPanel, defaultVariableNameSettingPanel);
	}

	public FormulaEditorDefaults getDefaults() {
		return defaults;
	}

	public void setDefaults(FormulaEditorDefaults defaults) {
		this.defaults = defaults;

		//setup values
		factVarEditPanel.setupByDefaults(defaults);
		// Passes the defaults' name-setting object to the naming panel; updateDefaults later
		// writes edits back into that same object.
		defaultVariableNameSettingPanel.setDefaultVariableNameSetting(defaults.getDefaultVariableNameSetting());
	}

	public void updateDefaults(){
		factVarEditPanel.updateDefaults(defaults);

		defaultVariableNameSettingPanel.updateDefaultVariableNameSetting(defaults.getDefaultVariableNameSetting());
	}

	/**
	 * Parameter visibility is handled entirely by the naming panel.
	 */
	public boolean isParameterVisible(){
	    return defaultVariableNameSettingPanel.isParameterVisible();
	}
	public void setParameterVisible(boolean visible){
	    defaultVariableNameSettingPanel.setParameterVisible(visible);
	}
}
