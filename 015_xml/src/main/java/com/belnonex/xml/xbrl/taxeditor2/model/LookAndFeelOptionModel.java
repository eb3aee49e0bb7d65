/*
 * Holds the look-and-feel class name as a persisted option. The name starts as the system
 * look-and-feel reported by Swing's UIManager. loadProperties may replace it from the
 * "lookAndFeel" key, and saveProperties writes it back under the same key. Its name and
 * description come from the tax editor resource bundle, and changes are reported with its own
 * event type built from OPTION_CHANGED.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import javax.swing.UIManager;

public class LookAndFeelOptionModel extends OptionModel
{
	public static final String ID = "option.lookandfeel";

	public static final ModelType TYPE = new ModelType(OptionModel.TYPE);
	public static final ModelEventType LOOK_AND_FEEL_CHANGED = new ModelEventType(OPTION_CHANGED);

	/**
	 * Defaults to the system look-and-feel, so a model that never loads properties still holds a
	 * class name.
	 */
	private String lookAndFeelClassName = UIManager.getSystemLookAndFeelClassName();
	
	static
	{
		// Registers the bundle when the class is initialised, before any instance exists, so the
		// message keys used by getDescription and getOptionName can be resolved.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/**
	 * コンストラクタ。
	 */
	public LookAndFeelOptionModel()
	{
		super();
	}

	/**
	 * このオプションの説明を取得します。
	 * 
	 * @return このオプションの説明
	 */
	public String getDescription()
	{
		return MessageCreator.createMessage("taxeditor.option.lafDesc");
	}

	/**
	 * このオプションの名前を取得します。
	 * 
	 * @return このオプションの名前
	 */
	public String getOptionName()
	{
		return MessageCreator.createMessage("taxeditor.option.lafName");
	}

	/**
	 * プロパティの読み出しを行います。
	 * 
	 * @param props プロパティ
	 */
	public void loadProperties(ConfigProperties props)
	{
		// A missing key leaves the current value, such as the system default, untouched. A stored
		// value is taken as is, and nothing here checks that the class exists.
		if (props.getProperty("lookAndFeel") != null)
		{
			lookAndFeelClassName = props.getProperty("lookAndFeel");
		}
	}

	/**
	 * プロパティの書き込みを行います。
	 * 
	 * @param props プロパティ
	 */
	public void saveProperties(ConfigProperties props)
	{
		props.setProperty("lookAndFeel", lookAndFeelClassName);
	}

	/**
	 * ルック・アンド・フィールのクラスを取得します。
	 * @return ルック・アンド・フィールのクラス
	 */
	public String getLookAndFeelClassName()
	{
		return this.lookAndFeelClassName;
	}
	
	/**
	 * ルック・アンド・フィールのクラスを設定します。
	 * @param lookAndFeelClassName ルック・アンド・フィールのクラス
	 */
	public void setLookAndFeelClassName(String lookAndFeelClassName)
	{
		this.lookAndFeelClassName = lookAndFeelClassName;
	}

	/**
	 * 変更通知イベントタイプを取得します。
	 *
	 * @return このモデルが生成するイベントのタイプ
	 */
	public ModelEventType getChangeEventType()
	{
		return LOOK_AND_FEEL_CHANGED;
	}

	/**
	 * モデルタイプを取得します。
	 *
	 * @return モデルタイプ
	 */
	public ModelType getModelType()
	{
		return TYPE;
	}

	/**
	 * オプション ID を取得します。
	 * 
	 * @return オプション ID
	 */
	public String getOptionId()
	{
		return ID;
	}
}
