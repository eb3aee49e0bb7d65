/*
 * Keeps the file option settings in step between a FileOptionModel and a FileOptionPanel, both
 * created once in the constructor and kept for the provider's lifetime. The panel is returned both
 * as the displayed component and as the form validator. updateComponent copies ten settings from
 * the model into the panel, and updateOptionModel copies the same ten back, so a setting added to
 * one method must also be added to the other or it will not round-trip.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.framework.common.option.OptionProvider;
import com.belnonex.xml.xbrl.swing.form.FormValidator;
import com.belnonex.xml.xbrl.taxeditor2.panel.FileOptionPanel;

import java.awt.Component;

/**
 * <p>FileOptionProviderクラス</p>
 * 
 * ファイルオプションのOptionProviderです。
 */
public class FileOptionProvider implements OptionProvider
{
	/**
	 * Created in the constructor and never reassigned, so getOptionModel returns the same instance
	 * on every call.
	 */
	private FileOptionModel optionModel;
	private FileOptionPanel optionPanel;
	
	/**
	 * コンストラクタ。
	 */
	public FileOptionProvider()
	{
		this.optionModel = new FileOptionModel();
		this.optionPanel = new FileOptionPanel();
	}
	
	/**
	 * コンポーネントを取得します。
	 */
	public Component getComponent() {
		return optionPanel;
	}

	/**
	 * 表示中のFormValidatorを取得します。
	 */
	public FormValidator getFormValidator() {
		// Returns the panel itself, so one object serves as both the component and the validator.
		return optionPanel;
	}

	/**
	 * OptionModelにコンポーネントの状態をセットします。
	 */
	public void updateOptionModel() {
		// Mirrors updateComponent setting for setting; each panel value lands in the model
		// property of the same name.
		optionModel.setBackup(optionPanel.isBackup());
		optionModel.setAutoSave(optionPanel.isAutoSave());
		optionModel.setPeriod(optionPanel.getPeriod());
		optionModel.setDivLbByLang(optionPanel.isDivLbByLang());
		optionModel.setDefLangToDefLb(optionPanel.isDefLangToDefLb());
		optionModel.setErrorLog(optionPanel.isErrorLog());
		optionModel.setReuseArc(optionPanel.isReuseArc());
		optionModel.setEditAll(optionPanel.isEditAll());
		optionModel.setEditUserLink(optionPanel.isEditUserLink());
		optionModel.setRemoteFileEditable(optionPanel.isRemoteFileEditable());
	}

	/**
	 * OptionModelを取得します。
	 */
	public OptionModel getOptionModel() {
		return optionModel;
	}

	/**
	 * OptionModelの状態をコンポーネントにセットします。
	 */
	public void updateComponent() {
		optionPanel.setBackup(optionModel.isBackup());
		optionPanel.setAutoSave(optionModel.isAutoSave());
		optionPanel.setPeriod(optionModel.getPeriod());
		optionPanel.setDivLbByLang(optionModel.isDivLbByLang());
		optionPanel.setDefLangToDefLb(optionModel.isDefLangToDefLb());
		optionPanel.setErrorLog(optionModel.isErrorLog());
		optionPanel.setReuseArc(optionModel.isReuseArc());
		optionPanel.setEditAll(optionModel.isEditAll());
		optionPanel.setEditUserLink(optionModel.isEditUserLink());
		optionPanel.setRemoteFileEditable(optionModel.isRemoteFileEditable());
	}
}
