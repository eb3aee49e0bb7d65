/*
 * Holds two booleans, whether the toolbar is shown and whether large icons are used, saved under
 * two keys in the child properties named "option.toolbar". The defaults are shown and small icons.
 * Loading changes only a value whose key is present, so a missing key keeps the current value.
 */
package com.belnonex.xml.xbrl.framework.common.option.standard;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.framework.common.res.FrameworkCommonResourceKeys;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * ツールバーを表示するか、大きいアイコンを使うかのオプションです。
 */
public class ToolbarOptionModel extends OptionModel {

	public static final String ID = "option.toolbar";

	/**
	 * Its parent is OptionModel.TYPE, so a lookup by either this type or the general option type
	 * finds this model.
	 */
	public static final ModelType TYPE = new ModelType(OptionModel.TYPE);

	/**
	 * Its parent is OPTION_CHANGED, so a check for OPTION_CHANGED with isEventTypeSupported also
	 * accepts this event type.
	 */
	public static final ModelEventType OPTION_TOOLBAR_CHANGED = new ModelEventType(OPTION_CHANGED);

	private static final String KEY_SHOW_TOOLBAR = "showToolbar";

	private static final String KEY_USE_LARGE_ICON = "useLargeIcon";

	static {
		// The bundle is registered when the class loads, before getOptionName and getDescription
		// look up their message key.
		MessageCreator.addResourceBundle(FrameworkCommonResourceKeys.RESOURCE_NAME);
	}

	private boolean showToolbar = true;

	private boolean useLargeIcon = false;

	public ToolbarOptionModel() {
		super();
	}

	public boolean isShowToolbar() {
		return showToolbar;
	}

	public void setShowToolbar(boolean showToolbar) {
		this.showToolbar = showToolbar;
	}

	public boolean isUseLargeIcon() {
		return useLargeIcon;
	}

	public void setUseLargeIcon(boolean useLargeIcon) {
		this.useLargeIcon = useLargeIcon;
	}

	public String getOptionId() {
		return ID;
	}

	public String getOptionName() {
		// The name and the description use the same message key, so both return the same text.
		return MessageCreator.createMessage("framework.optionToolbar");
	}

	public String getDescription() {
		return MessageCreator.createMessage("framework.optionToolbar");
	}

	public ModelType getModelType() {
		return TYPE;
	}

	public ModelEventType getChangeEventType() {
		return OPTION_TOOLBAR_CHANGED;
	}

	/**
	 * キーがない値は今の値のままにします。
	 */
	public void loadProperties(ConfigProperties properties) {
		// The raw value is tested first so that an absent key leaves the field alone instead of
		// being parsed.
		if (properties.getProperty(KEY_SHOW_TOOLBAR) != null)
			showToolbar = properties.getPropertyAsBoolean(KEY_SHOW_TOOLBAR);
		if (properties.getProperty(KEY_USE_LARGE_ICON) != null)
			useLargeIcon = properties.getPropertyAsBoolean(KEY_USE_LARGE_ICON);
	}

	public void saveProperties(ConfigProperties properties) {
		// Both values are always written, so a later load restores both.
		properties.setProperty(KEY_SHOW_TOOLBAR, showToolbar);
		properties.setProperty(KEY_USE_LARGE_ICON, useLargeIcon);
	}
}
