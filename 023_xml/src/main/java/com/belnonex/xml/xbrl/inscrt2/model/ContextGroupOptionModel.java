/*
 * Holds one integer setting, the period format type, for the context-group display option, and
 * stores it in a ConfigProperties under the key periodFormatType. It joins the OptionModel
 * framework by supplying an id, a model type derived from OptionModel.TYPE and a change event
 * derived from OPTION_CHANGED. Its name and its description are both read from the same localized
 * message.
 */
package com.belnonex.xml.xbrl.inscrt2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 期間表示に関するオプションを扱うモデルです。
 */
public class ContextGroupOptionModel extends OptionModel
{
	static {
		// Registers the resource bundle once, when the class loads, so the message lookups in
		// getDescription and getOptionName can find their key.
		MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME);
	}

	public static String ID = "option.contextgroup";
	// 設定のキー
	private static String periodFormatTypeKey = "periodFormatType";

	/** このクラスが扱うModelのタイプ */
	public static final ModelType TYPE = new ModelType(OptionModel.TYPE);
	/** オプションが変更されたときのイベント */
	public static final ModelEventType OPTION_CONTEXT_GROUP_CHANGED = new ModelEventType(OptionModel.OPTION_CHANGED);

	private int periodFormatType;

	/**
	 * デフォルトコンストラクタ
	 */
	public ContextGroupOptionModel()
	{
		// A model built with no argument starts with period format type 1, which stays in effect
		// until loadProperties finds a readable stored value.
		this(1);
	}


	/**
	 * コンストラクタ
	 */
	public ContextGroupOptionModel(final int periodFormatType)
	{
		super();
		this.periodFormatType = periodFormatType;
	}


	/**
	 * このオプションの説明を返します。
	 *
	 * @return オプションの説明
	 */
	public String getDescription()
	{
		return MessageCreator.createMessage("inscrt.labelContextGroups");
	}


	/**
	 * このオプションの名前を返します。
	 *
	 * @return オプションの名前
	 */
	public String getOptionName()
	{
		return MessageCreator.createMessage("inscrt.labelContextGroups");
	}


	/**
	 * このオプションの設定を読み込みます。
	 *
	 * @param iProperties 設定ファイル
	 */
	public void loadProperties(final ConfigProperties iProperties)
	{
		try {
			// If the key is absent or cannot be read as an int, the exception is swallowed and the
			// previous value is left unchanged.
			periodFormatType = iProperties.getPropertyAsInt(periodFormatTypeKey);
		}catch (Exception ex){
			;
		}
	}


	/**
	 * このオプションの設定を保存します。
	 *
	 * @param iProperties 設定ファイル
	 */
	public void saveProperties(final ConfigProperties iProperties)
	{
		iProperties.setProperty(periodFormatTypeKey, periodFormatType);
	}


	public ModelEventType getChangeEventType()
	{
		return OPTION_CONTEXT_GROUP_CHANGED;
	}


	public ModelType getModelType()
	{
		return TYPE;
	}


	public String getOptionId() {
		return ID;
	}


	/**
	 * 期間フォーマットタイプを返します。
	 *
	 * @return 期間フォーマットタイプ
	 */
	public int getPeriodFormatType()
	{
		return periodFormatType;
	}


	/**
	 * 期間フォーマットタイプを設定します。
	 *
	 * @param format 期間フォーマットタイプ
	 */
	public void setPeriodFormatType(int format)
	{
		periodFormatType = format;
	}
}
