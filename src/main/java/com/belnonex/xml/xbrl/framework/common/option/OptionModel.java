/*
 * Base class for option values: each subclass supplies the option ID that names its child
 * properties, a display name, a description, a model type, a change event type, and how to read
 * and write its values. Matching a model type is delegated to the subclass's own type, whose
 * ancestors are checked too.
 */
package com.belnonex.xml.xbrl.framework.common.option;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;

/**
 * オプションの値を持つモデルです。
 * オプション ID ごとに設定ファイルの子のプロパティとして保存され、読み込まれます。
 */
public abstract class OptionModel implements Model {

	/**
	 * オプションモデルの種類。各オプションモデルの種類はこれを親に持ちます。
	 */
	public static final ModelType TYPE = new ModelType();

	/**
	 * オプションが変更されたことを表すイベントの種類。各オプションの変更イベントはこれを親に持ちます。
	 */
	public static final ModelEventType OPTION_CHANGED = new ModelEventType();

	public OptionModel() {
	}

	/**
	 * このモデルが指定の種類に含まれるかどうかを、{@link #getModelType()} から判定します。
	 */
	public boolean isModelTypeSupported(ModelType type) {
		// For example, ToolbarOptionModel's type has OptionModel.TYPE as parent, so passing
		// OptionModel.TYPE or ToolbarOptionModel.TYPE gives true, while UpdateOptionModel.TYPE
		// gives false.
		return getModelType().isModelTypeSupported(type);
	}

	/**
	 * オプションを識別する ID(設定ファイルでの名前)を取得します。
	 */
	public abstract String getOptionId();

	/**
	 * オプションの名前(オプションダイアログのタブの名前)を取得します。
	 */
	public abstract String getOptionName();

	/**
	 * オプションの説明を取得します。
	 */
	public abstract String getDescription();

	/**
	 * このモデルの種類を取得します。
	 */
	public abstract ModelType getModelType();

	/**
	 * オプションが変更されたときに送るイベントの種類を取得します。
	 */
	public abstract ModelEventType getChangeEventType();

	/**
	 * プロパティからオプションの値を読み込みます。
	 */
	public abstract void loadProperties(ConfigProperties properties);

	/**
	 * オプションの値をプロパティに書き込みます。
	 */
	public abstract void saveProperties(ConfigProperties properties);
}
