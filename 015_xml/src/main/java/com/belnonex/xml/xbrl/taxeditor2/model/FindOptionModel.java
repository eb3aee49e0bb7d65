/*
 * Holds the single search option, whether search text is treated as a regular expression, and
 * stores it in a ConfigProperties under the key useRegexp. It connects to the option framework
 * through its own ID, ModelType and change event type, and the type and event are constructed with
 * the OptionModel constants as parents.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * <p>FindOptionModelクラス<p>
 * 
 * 検索オプションのModelクラスです。
 */
public class FindOptionModel extends OptionModel
{
	public static final String ID = "option.find";
	
	public static final ModelType TYPE = new ModelType(OptionModel.TYPE);
	public static final ModelEventType FIND_OPTION_CHANGED = new ModelEventType(OptionModel.OPTION_CHANGED);
	
	/**
	 * Registers the editor resource bundle when the class loads, before getDescription and
	 * getOptionName look up their message key.
	 */
	static
	{
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}
	
	/**
	 * Stays false until loadProperties finds a stored value or setUseRegexp is called.
	 */
	private boolean useRegexp = false;
	
	/**
	 * コンストラクタ。
	 */
	public FindOptionModel()
	{
	}
	
	/**
	 * 検索オプションの詳細説明を取得します。
	 */
	@Override
	public String getDescription() {
		// Uses the same message key as getOptionName, so the description and the name come out as
		// the same text.
		return MessageCreator.createMessage("taxeditor.option.find");
	}

	/**
	 * 検索オプションの名前を取得します。
	 */
	@Override
	public String getOptionName() {
		return MessageCreator.createMessage("taxeditor.option.find");
	}

	/**
	 * オプションをプロパティからロードします。
	 */
	@Override
	public void loadProperties(ConfigProperties prop) {
		// A missing key is skipped, so the current value is kept rather than overwritten; on a
		// fresh model that value is false.
		if (prop.getProperty("useRegexp") != null){
			useRegexp = prop.getPropertyAsBoolean("useRegexp");;
		}
	}
	
	/**
	 * オプションをプロパティに保存します。
	 */
	@Override
	public void saveProperties(ConfigProperties prop) {
		// Always writes the key, so a later loadProperties from the same store finds it present.
		prop.setProperty("useRegexp", useRegexp);
	}
	
	/**
	 * 正規表現を使用するかを取得します。
	 * @return 正規表現を使用するか
	 */
	public boolean isUseRegexp() {
		return useRegexp;
	}
	
	/**
	 * 正規表現を使用するかを設定します。
	 * @param useRegexp 正規表現を使用するか
	 */
	public void setUseRegexp(boolean useRegexp) {
		this.useRegexp = useRegexp;
	}

	@Override
	public ModelEventType getChangeEventType() {
		return FIND_OPTION_CHANGED;
	}
	
	@Override
	public ModelType getModelType()
	{
		return TYPE;
	}

	@Override
	public String getOptionId()
	{
		return ID;
	}
}
