/*
 * Keeps the single auto-record flag for history options, which defaults to false, and stores it
 * under the key autoRecord in ConfigProperties. loadProperties changes the flag only when that key
 * is present, so a missing entry keeps the current value. saveProperties always writes the flag.
 * The model type and change event type are subtypes of OptionModel's. The option name and
 * description come from the diff viewer bundle registered in the static block.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.history.option;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.XBRLDiffViewerPlugin;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.res.DiffViewerResourceKeys;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 履歴オプションの設定を保持するモデルです。<br>
 *
 *
 */
public class HistoryOptionModel extends OptionModel {

	/**
	 * Model ID<br>
	 */
	public static final String ID = "option.diff.history";

	/**
	 * Model type<br>
	 */
	public static final ModelType TYPE = new ModelType(OptionModel.TYPE);

	/**
	 * 履歴オプションの変更イベント<br>
	 */
	public static final ModelEventType OPTION_HISTORY_CHANGED = new ModelEventType(OptionModel.OPTION_CHANGED);

	static {
		// リソースバンドル読み込み
		MessageCreator.addResourceBundle(DiffViewerResourceKeys.RESOURCE_NAME,
				XBRLDiffViewerPlugin.class.getClassLoader());
	}

	/** プロパティのキー文字列 */
	private static String autoRecordKey = "autoRecord";

	/** 編集箇所の自動記録を行うかどうか */
	private boolean autoRecordEnabled = false;

	/**
	 * {@link HistoryOptionModel}を生成します。<br>
	 */
	public HistoryOptionModel() {
		// do nothing
	}

	/**
	 *
	 * {@inheritDoc}<br>
	 */
	public String getDescription() {
		return MessageCreator.createMessage(
					"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.option.historyDesc");
	}

	/**
	 * {@inheritDoc}<br>
	 */
	public String getOptionName() {
		return MessageCreator.createMessage(
					"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.option.historyName");
	}

	/**
	 * {@inheritDoc}<br>
	 */
	public void loadProperties(ConfigProperties cprop) {
		// Checking the raw property first keeps the current value, false by default, when the key
		// was never saved, instead of depending on how getPropertyAsBoolean treats a missing key.
		if(cprop.getProperty(autoRecordKey) != null)
			autoRecordEnabled = cprop.getPropertyAsBoolean(autoRecordKey);
	}

	/**
	 * {@inheritDoc}<br>
	 */
	public void saveProperties(ConfigProperties cprop) {
		cprop.setProperty(autoRecordKey, autoRecordEnabled);
	}

	/**
	 * 自動記録設定の有無を取得します。<br>
	 *
	 * @return	自動記録設定の有無。
	 */
	public boolean isAutoRecordEnabled() {
		return autoRecordEnabled;
	}

	/**
	 * 自動記録設定の有無を設定します。<br>
	 *
	 * @param autoRecordEnabled	自動記録設定の有無。
	 */
	public void setAutoRecordEnabled(boolean autoRecordEnabled) {
		this.autoRecordEnabled = autoRecordEnabled;
	}

	/*
	 * @see com.belnonex.xml.xbrl.framework.common.model.Model#getChangeEventType()
	 */
	public ModelEventType getChangeEventType() {

		// Returns the subtype built from OptionModel.OPTION_CHANGED, not the base event type
		// itself.
		return OPTION_HISTORY_CHANGED;
	}

	/*
	 * @see com.belnonex.xml.xbrl.framework.common.model.Model#getModelType()
	 */
	public ModelType getModelType() {
		return TYPE;
	}

	/*
	 * オプションIDを返します。
	 */
	public String getOptionId() {
		// Returns the same ID constant that identifies this model, option.diff.history.
		return ID;
	}
}
