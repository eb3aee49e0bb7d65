/*
 * Connects the history option model to its Swing panel for the option framework. getComponent
 * exposes the panel, updateOptionModel copies the checkbox state into the model, and
 * updateComponent copies the model back into the panel. Each provider creates one model and one
 * panel and reuses them on every call. getFormValidator returns null, so no validator is supplied.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.history.option;

import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.framework.common.option.OptionProvider;
import com.belnonex.xml.xbrl.swing.form.FormValidator;

import java.awt.Component;

/**
 * 履歴オプションに対応する{@link OptionProvider}です。<br>
 *
 */
public class HistoryOptionProvider implements OptionProvider {

	/**
	 * オプションモデル。<br>
	 */
	private HistoryOptionModel optionModel = new HistoryOptionModel();

	/**
	 * オプションパネル。<br>
	 */
	private HistoryOptionPanel optionPanel = new HistoryOptionPanel();

	/**
	 * {@inheritDoc}<br>
	 */
	public Component getComponent() {
		return optionPanel;
	}

	/**
	 * {@inheritDoc}<br>
	 */
	public FormValidator getFormValidator() {
		// 検証は行わない。
		return null;
	}

	/**
	 * {@inheritDoc}<br>
	 */
	public void updateOptionModel() {
		// 自動記録を行うかどうか
		optionModel.setAutoRecordEnabled(optionPanel.isAutoRecordEnabled());
	}

	/**
	 * {@inheritDoc}<br>
	 */
	public OptionModel getOptionModel() {
		// Returns the same model instance on every call, so it reflects the most recent
		// updateOptionModel call.
		return optionModel;
	}

	/**
	 * {@inheritDoc}<br>
	 */
	public void updateComponent() {
		// 自動記録を行うかどうか
		optionPanel.setAutoRecordEnabled(optionModel.isAutoRecordEnabled());
	}
}
