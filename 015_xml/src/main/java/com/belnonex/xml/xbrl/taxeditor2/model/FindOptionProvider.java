/*
 * Connects a FindOptionModel to a FindOptionPanel, both created in the constructor.
 * updateComponent copies the regular-expression flag from the model into the panel, and
 * updateOptionModel copies it back. The panel serves as the component, but no form validator is
 * offered.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.framework.common.option.OptionProvider;
import com.belnonex.xml.xbrl.swing.form.FormValidator;
import com.belnonex.xml.xbrl.taxeditor2.panel.FindOptionPanel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.Component;

/**
 * <p>FindOptionProviderクラス<p>
 * 
 * 検索オプションのOptionProviderクラスです。
 */
public class FindOptionProvider implements OptionProvider
{
	/**
	 * Registers the editor resource bundle at class load; FindOptionModel's static block makes the
	 * same call.
	 */
	static
	{
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}
	
	private FindOptionModel optionModel;
	private FindOptionPanel optionPanel;
	
	/**
	 * コンストラクタ。
	 */
	public FindOptionProvider()
	{
		this.optionModel = new FindOptionModel();
		this.optionPanel = new FindOptionPanel();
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
		// Returns null rather than the panel, so callers receive no validator for this option.
		return null;
	}

	/**
	 * OptionModelにコンポーネントの状態をセットします。
	 */
	public void updateOptionModel() {
		// Only the regular-expression flag is transferred, because it is the only setting
		// FindOptionModel holds.
		optionModel.setUseRegexp(optionPanel.isUseRegexp());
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
		optionPanel.setUseRegexp(optionModel.isUseRegexp());
	}
}
