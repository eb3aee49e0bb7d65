/*
 * Option model holding an ordered list of FormulaSetting objects, persisted as a child array under
 * "formulaSettings". loadProperties rebuilds the list from the children and drops entries that
 * have no formula taxonomy location. saveProperties writes one child per setting in list order, so
 * loading restores that order. The copy constructor and setFormulaSettings copy the list but not
 * the settings in it, so both models share the same FormulaSetting objects.
 */
package com.belnonex.xml.xbrl.dashboard.formula;

import com.belnonex.xml.xbrl.dashboard.res.DashboardResourceKeys;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.util.ArrayList;
import java.util.List;

public class FormulaSettingOptionModel extends OptionModel
{
	static
	{
		// Registers the dashboard resource bundle when the class loads, so getDescription and
		// getOptionName can resolve "dashboard.formulaSetting".
		MessageCreator.addResourceBundle(DashboardResourceKeys.RESOURCE_NAME);
	}

	/** オプションのID */
	public static String ID = "option.dashboardformulasetting";

	/** プロパティ名前。設定のリスト */
	private static String settingsKey = "formulaSettings";

	// Model Event Types //
	public static final ModelType TYPE = new ModelType(OptionModel.TYPE);
	public static final ModelEventType OPTION_FORMULA_SETTING_CHANGED = new ModelEventType(OptionModel.OPTION_CHANGED);
	// end of Model Event Types //

	private List settings;

	/**
	 * インスタンス化します。
	 */
	public FormulaSettingOptionModel()
	{
		settings = new ArrayList();
	}

	/**
	 * インスタンス化します。(コピー)
	 */
	public FormulaSettingOptionModel(FormulaSettingOptionModel model)
	{
		settings = new ArrayList();
		// This is a new list holding the same setting references. Adding or removing on one model
		// does not affect the other, but editing a setting shows in both.
		settings.addAll(model.settings);
	}

	/**
	 * このオプションの説明を戻します。
	 */
	public String getDescription()
	{
		return MessageCreator.createMessage("dashboard.formulaSetting");
	}

	/**
	 * このオプション名を戻します。
	 */
	public String getOptionName()
	{
		return MessageCreator.createMessage("dashboard.formulaSetting");
	}

	/**
	 * プロパティから設定値を読み込みます。
	 */
	public void loadProperties(ConfigProperties config)
	{
		// The list is cleared first, so if an exception occurs it holds only the settings read
		// before it.
		settings.clear();

		// 個々の設定値を読み込み、settingsに追加します。
		try
		{
			ConfigProperties[] settingConfigs = config.getChildArray(settingsKey);
			for (int index = 0; index < settingConfigs.length; index++)
			{
				ConfigProperties settingConfig = settingConfigs[index];
				FormulaSetting formulaSetting = new FormulaSetting();
				formulaSetting.loadProperties(settingConfig);
				// Formula タクソノミーのロケーションが設定されていなければ使用しません。
				if (formulaSetting.getFormulaTaxonomyLocation() != null)
				{
					// A setting whose location was missing or blank is skipped, so the count can
					// be lower than the number of stored children.
					settings.add(formulaSetting);
				}
			}
		}
		catch (Exception e)
		{
			// 読み込み中の例外は無視します。
		}
	}

	/**
	 * プロパティに設定値を保存します。
	 */
	public void saveProperties(ConfigProperties config)
	{
		// 個々の設定を保存します。
		ConfigProperties[] configs = new ConfigProperties[settings.size()];
		// Each setting gets its own ConfigProperties, so the identical keys written by every
		// FormulaSetting do not overwrite each other.
		for (int index = 0; index < configs.length; index++)
		{
			configs[index] = new ConfigProperties();
			FormulaSetting setting = (FormulaSetting) settings.get(index);
			setting.saveProperties(configs[index]);
		}
		// 主設定内の子要素に設定を登録します。
		config.addChildArray(settingsKey, configs);
	}

	/**
	 * このモデルの変更通知時に使用するモデルイベントタイプを戻します。
	 */
	public ModelEventType getChangeEventType()
	{
		return OPTION_FORMULA_SETTING_CHANGED;
	}
	/**
	 * このモデルが持つモデルタイプを戻します。
	 */
	public ModelType getModelType()
	{
		return TYPE;
	}
	/**
	 * このオプションのIDを戻します。
	 */
	public String getOptionId()
	{
		return ID;
	}
	/**
	 * セットされた設定数を戻します。
	 */
	public int getFormulaSettingCount()
	{
		return settings.size();
	}
	/**
	 * 設定を取得します。
	 *
	 * @param	index	取得先設定のindex
	 * @return	指定設定
	 */
	public FormulaSetting getFormulaSetting(int index)
	{
		return (FormulaSetting) settings.get(index);
	}
	/**
	 * 設定を追加します。
	 *
	 * @param	setting	追加設定
	 */
	public void addFormulaSetting(FormulaSetting setting)
	{
		settings.add(setting);
	}
	/**
	 * 指定位置に設定を追加します。
	 *
	 * @param	index	追加先のindex
	 * @param	setting	追加設定
	 */
	public void addFormulaSetting(int index, FormulaSetting setting)
	{
		settings.add(index, setting);
	}
	/**
	 * 設定を削除します。
	 *
	 * @param	index	削除先のindex
	 */
	public void removeFormulaSetting(int index)
	{
		// Removes by position, shifting later settings down by one.
		settings.remove(index);
	}
	/**
	 * 設定を削除します。
	 *
	 * @param	setting	削除対象設定
	 */
	public void removeFormulaSetting(FormulaSetting setting)
	{
		// FormulaSetting does not override equals, so this removes the first entry that is this
		// exact object, not one with equal values.
		settings.remove(setting);
	}
	/**
	 * すべての設定を削除します。
	 */
	public void removeAllFormulaSettings()
	{
		settings.clear();
	}
	/**
	 * 設定を丸ごと設定します。
	 *
	 * @param	settingModel	設定が収まった設定リスト
	 */
	public void setFormulaSettings(FormulaSettingOptionModel settingModel)
	{
		// Replaces the contents with references to the other model's settings, while keeping this
		// model's own list object.
		removeAllFormulaSettings();
		settings.addAll(settingModel.settings);
	}
}
