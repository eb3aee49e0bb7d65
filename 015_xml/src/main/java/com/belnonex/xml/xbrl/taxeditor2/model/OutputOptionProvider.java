/*
 * Links an OutputSettingPanel to an OutputOptionModel. The panel is both the shown component and
 * the form validator. updateComponent pushes the model's OutputSetting into the panel, and
 * updateOptionModel replaces the model's setting with the one the panel returns.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.framework.common.option.OptionProvider;
import com.belnonex.xml.xbrl.swing.form.FormValidator;
import com.belnonex.xml.xbrl.swing.option.OutputSettingPanel;
import com.belnonex.xml.xbrl.util.OutputSetting;

import java.awt.Component;

/**
 * ファイルの保存オプションの設定を行います。
 */
public class OutputOptionProvider implements OptionProvider
{
	private OutputOptionModel optionModel = null;
	private OutputSettingPanel outputSettingPanel = null;

	/**
	 * コンストラクタ。
	 */
	public OutputOptionProvider()
	{
		optionModel = new OutputOptionModel();
		outputSettingPanel = new OutputSettingPanel();
		// Seeds the panel with the model's constructor defaults, so it shows values before
		// updateComponent is first called.
		outputSettingPanel.setOutputSetting(optionModel.getOutputSetting());
	}

	/**
	 * コンポーネントを取得します。
	 *
	 * @return コンポーネント
	 */
	public Component getComponent()
	{
		return outputSettingPanel;
	}

	/**
	 * フォームバリデータを取得します。
	 *
	 * @return フォームバリデータ
	 */
	public FormValidator getFormValidator()
	{
		return outputSettingPanel;
	}

	/**
	 * オプションの更新を行います。
	 */
	public void updateOptionModel()
	{
		// The whole setting object is replaced in the model rather than merged field by field.
		OutputSetting outputSetting = outputSettingPanel.getOutputSetting();
		optionModel.setOutputSetting(outputSetting);
	}

	/**
	 * オプションモデルを取得します。
	 *
	 * @return オプションモデル
	 */
	public OptionModel getOptionModel()
	{
		return optionModel;
	}
	
	/**
	 * コンポーネントの更新を行います。
	 */
	public void updateComponent()
	{
		outputSettingPanel.setOutputSetting(optionModel.getOutputSetting());
	}
}
