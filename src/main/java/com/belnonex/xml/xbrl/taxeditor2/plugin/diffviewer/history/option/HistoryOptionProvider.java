/*
 * Connects a HistoryOptionModel to a HistoryOptionPanel through the auto-record flag.
 * updateComponent copies the flag from the model to the panel, and updateOptionModel copies it
 * back. setHistoryOptionModel replaces the model created in the constructor, so later copies use
 * the replacement.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.history.option;

import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.framework.common.option.OptionProvider;
import com.belnonex.xml.xbrl.swing.form.FormValidator;

import java.awt.Component;

public class HistoryOptionProvider implements OptionProvider {

	private HistoryOptionModel optionModel;

	private HistoryOptionPanel optionPanel;

	public HistoryOptionProvider() {
		this.optionModel = new HistoryOptionModel();
		this.optionPanel = new HistoryOptionPanel();
	}

	public Component getComponent() {
		return optionPanel;
	}

	public FormValidator getFormValidator() {
		// No validator is supplied; this always returns null.
		return null;
	}

	public void updateOptionModel() {
		optionModel.setAutoRecordEnabled(optionPanel.isAutoRecordEnabled());
	}

	public OptionModel getOptionModel() {
		return optionModel;
	}

	public void updateComponent() {
		optionPanel.setAutoRecordEnabled(optionModel.isAutoRecordEnabled());
	}

	public HistoryOptionModel getHistoryOptionModel() {
		return optionModel;
	}

	public void setHistoryOptionModel(HistoryOptionModel optionModel) {
		this.optionModel = optionModel;
	}
}
