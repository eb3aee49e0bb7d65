/*
 * Pairs an OutputOptionModel with an OutputSettingPanel by passing OutputSetting objects between
 * them. updateComponent hands the model's setting to the panel, and updateOptionModel takes the
 * panel's setting and stores it in the model without comparing it first.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.framework.common.option.OptionProvider;
import com.belnonex.xml.xbrl.swing.form.FormValidator;
import com.belnonex.xml.xbrl.swing.option.OutputSettingPanel;
import com.belnonex.xml.xbrl.util.OutputSetting;

import java.awt.Component;

public class OutputOptionProvider implements OptionProvider {

	private OutputOptionModel optionModel;
	private OutputSettingPanel outputSettingPanel;

	/**
	 * 出力オプション・プロバイダを構築します。
	 */
	public OutputOptionProvider() {
		this.optionModel = new OutputOptionModel();
		this.outputSettingPanel = new OutputSettingPanel();
		// Gives the panel the constructor defaults, so it shows values before any properties are
		// loaded.
		this.outputSettingPanel.setOutputSetting(this.optionModel.getOutputSetting());
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.option.OptionProvider#getComponent()
	 */
	public Component getComponent() {
		return this.outputSettingPanel;
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.option.OptionProvider#getFormValidator()
	 */
	public FormValidator getFormValidator() {
		return this.outputSettingPanel;
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.option.OptionProvider#updateOptionModel()
	 */
	public void updateOptionModel() {
		OutputSetting outputSetting = this.outputSettingPanel.getOutputSetting();
		// Replaces the model's setting reference, so the next saveProperties writes the values the
		// panel returned.
		this.optionModel.setOutputSetting(outputSetting);
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.option.OptionProvider#getOptionModel()
	 */
	public OptionModel getOptionModel() {
		return optionModel;
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.option.OptionProvider#updateComponent()
	 */
	public void updateComponent() {
		// Needed after loadProperties, which swaps in a new OutputSetting that the panel was never
		// given.
		this.outputSettingPanel.setOutputSetting(this.optionModel.getOutputSetting());
	}

}
