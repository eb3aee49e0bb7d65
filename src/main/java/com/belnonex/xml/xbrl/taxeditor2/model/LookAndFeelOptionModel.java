/*
 * Holds the look-and-feel class name chosen in the options and persists it under the "lookAndFeel"
 * key of ConfigProperties. The constructor seeds the name with the platform default from
 * UIManager, loadProperties replaces it only when the key is present, and saveProperties writes
 * the current name back. Display strings come from the resource bundle registered in the static
 * block, and changes are reported with LOOK_AND_FEEL_CHANGED, which is built from OPTION_CHANGED.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import javax.swing.UIManager;

/**
 * ルックアンドフィールの環境設定に関するオブジェクトモデルクラスです。
 *
 */
public class LookAndFeelOptionModel extends OptionModel {

	/**
	 * オプションIDです。
	 */
	public static final String ID = "option.lookandfeel";

	/** 外観に関するオプションのモデル種類です。 */
	public static final ModelType TYPE = new ModelType(OptionModel.TYPE);

	/** 外観の変更を通知したことを表すイベント種類です。 */
	public static final ModelEventType LOOK_AND_FEEL_CHANGED =
		new ModelEventType(OPTION_CHANGED);

	static {
		// リソースバンドルを登録します。
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/** 外観の構成ファイルキーです。 */
	private static final String KEY_LOOK_AND_FEEL = "lookAndFeel";

	/** 外観オプションで選択されたルックアンドフィールクラスです。 */
	private String m_lookAndFeelClassName;

	/**
	 * オブジェクトを構築します。
	 */
	public LookAndFeelOptionModel() {
		// デフォルトはシステムの外観を使用
		m_lookAndFeelClassName =
			UIManager.getSystemLookAndFeelClassName();
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.option.OptionModel#getDescription()
	 */
	public String getDescription() {
		// The key is resolved in the bundle that the static initializer registers, so the bundle
		// is in place before any instance can call this.
		return MessageCreator.createMessage("taxeditor.option.lafDesc");
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.option.OptionModel#getOptionName()
	 */
	public String getOptionName() {
		return MessageCreator.createMessage("taxeditor.option.lafName");
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.option.OptionModel#loadProperties(com.belnonex.xml.xbrl.util.property.ConfigProperties)
	 */
	public void loadProperties(ConfigProperties properties) {
		// A missing key leaves the current value, so a first run with no stored setting keeps the
		// system look and feel set by the constructor.
		if (properties.getProperty(KEY_LOOK_AND_FEEL) != null)
			m_lookAndFeelClassName =
				properties.getProperty(KEY_LOOK_AND_FEEL);
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.option.OptionModel#saveProperties(com.belnonex.xml.xbrl.util.property.ConfigProperties)
	 */
	public void saveProperties(ConfigProperties properties) {
		// Writes whatever name is current, including the constructor default if nothing was loaded
		// or set.
		properties.setProperty(KEY_LOOK_AND_FEEL, m_lookAndFeelClassName);
	}

	/**
	 * 選択されたルックアンドフィールの完全修飾クラス名を取得します。
	 * @return 選択されたルックアンドフィールの完全修飾クラス名。
	 */
	public String getLookAndFeelClassName() {
		return m_lookAndFeelClassName;
	}

	/**
	 * ルックアンドフィールのクラス名を設定します。
	 * @param lookAndFeelClassName クラス名。
	 */
	public void setLookAndFeelClassName(String lookAndFeelClassName) {
		// Only stores the name; nothing here installs it into UIManager.
		m_lookAndFeelClassName = lookAndFeelClassName;
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.option.OptionModel#getChangeEventType()
	 */
	public ModelEventType getChangeEventType() {
		return LOOK_AND_FEEL_CHANGED;
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.option.OptionModel#getModelType()
	 */
	public ModelType getModelType() {
		return TYPE;
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.option.OptionModel#getOptionId()
	 */
	public String getOptionId() {
		return ID;
	}
}
