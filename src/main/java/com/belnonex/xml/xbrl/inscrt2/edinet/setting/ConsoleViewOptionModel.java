/*
 * Option model holding two display flags: whether to show the console, and a check-pattern flag.
 * loadProperties and saveProperties map these fields to the keys showConsole and checkPattern in
 * ConfigProperties. The option framework identifies the model by ID and TYPE, and by the
 * OPTION_VIEW_OPTION_CHANGED event, which is derived from OptionModel.OPTION_CHANGED.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.setting;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;

/**
 * コンソールの表示設定を保持するオプションモデルです
 */
public class ConsoleViewOptionModel extends OptionModel {

	/**
	 * ID
	 */
	public static final String ID = "option.edinetview"; //$NON-NLS-1$

	/**
	 * These are the persisted property keys; after renaming one, values saved under the old key
	 * are no longer read.
	 */
	private static String showConsoleKey = "showConsole";//$NON-NLS-1$
	private static String checkPatternKey = "checkPattern";//$NON-NLS-1$

	/**
	 * タイプ
	 */
	public static final ModelType TYPE = new ModelType(OptionModel.TYPE);

	/**
	 * 表示設定オプションが変更されたことを表すモデルイベントです
	 */
	public static final ModelEventType OPTION_VIEW_OPTION_CHANGED = new ModelEventType(
			OptionModel.OPTION_CHANGED);

	private boolean showConsole;

	private boolean checkPattern;

	public String getDescription() {
		return "表示設定"; //$NON-NLS-1$
	}

	public String getOptionName() {
		return "表示"; //$NON-NLS-1$
	}

	public void loadProperties(ConfigProperties prop) {
		// Both flags are overwritten on every load. For a missing key, the result depends on what
		// getPropertyAsBoolean returns.
		this.showConsole = prop.getPropertyAsBoolean(showConsoleKey);
		this.checkPattern = prop.getPropertyAsBoolean(checkPatternKey);
	}

	public void saveProperties(ConfigProperties prop) {
		prop.setProperty(showConsoleKey, showConsole);
		prop.setProperty(checkPatternKey, checkPattern);
	}

	public ModelEventType getChangeEventType() {
		return OPTION_VIEW_OPTION_CHANGED;
	}

	public ModelType getModelType() {
		return TYPE;
	}

	public String getOptionId() {
		return ID;
	}

	/**
	 * @return showConsole を戻します。
	 */
	public boolean isShowConsole() {
		return showConsole;
	}

	/**
	 * @param showConsole
	 *            showConsole を設定します。
	 */
	public void setShowConsole(boolean showConsole) {
		this.showConsole = showConsole;
	}

	public boolean isCheckPattern() {
		return checkPattern;
	}

	public void setCheckPattern(boolean checkPattern) {
		this.checkPattern = checkPattern;
	}

}
