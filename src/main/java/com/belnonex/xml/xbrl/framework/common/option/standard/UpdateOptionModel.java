/*
 * Holds one UpdateSetting, saved as a single URL under "updateInfoURL" in the child properties
 * named "option.update". The setting starts as null. Loading with a URL present creates a new
 * setting, and saving writes nothing while the setting or its URL is null.
 */
package com.belnonex.xml.xbrl.framework.common.option.standard;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.update.UpdateSetting;

/**
 * ツールの更新情報を確認する設定のオプションです。
 */
public class UpdateOptionModel extends OptionModel {

	public static final String ID = "option.update";

	/**
	 * Its parent is OptionModel.TYPE, so a lookup by the general option type can also find this
	 * model.
	 */
	public static final ModelType TYPE = new ModelType(OptionModel.TYPE);

	public static final ModelEventType OPTION_UPDATE_CHANGED = new ModelEventType(OPTION_CHANGED);

	private static final String KEY_UPDATE_INFO_URL = "updateInfoURL";

	static {
		// The name and description come from the swing common bundle, registered here when the
		// class loads.
		MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
	}

	private UpdateSetting updateSetting;

	public UpdateOptionModel() {
		super();
	}

	public UpdateSetting getUpdateSetting() {
		return updateSetting;
	}

	public void setUpdateSetting(UpdateSetting updateSetting) {
		this.updateSetting = updateSetting;
	}

	public String getOptionId() {
		return ID;
	}

	public String getOptionName() {
		return MessageCreator.createMessage("swing.labelUpdateSetting");
	}

	public String getDescription() {
		return MessageCreator.createMessage("swing.labelUpdateSetting");
	}

	public ModelType getModelType() {
		return TYPE;
	}

	public ModelEventType getChangeEventType() {
		return OPTION_UPDATE_CHANGED;
	}

	/**
	 * URL がない場合は今の設定のままにします。
	 */
	public void loadProperties(ConfigProperties properties) {
		String url = properties.getProperty(KEY_UPDATE_INFO_URL);
		// A new UpdateSetting replaces any existing setting object instead of changing it; without
		// the key the current setting stays.
		if (url != null)
			updateSetting = new UpdateSetting(url);
	}

	/**
	 * 設定がない場合は何も書きません。
	 */
	public void saveProperties(ConfigProperties properties) {
		// With no setting the key is left out, so a later load keeps whatever setting is current.
		if (updateSetting != null && updateSetting.getUpdateInfoURL() != null)
			properties.setProperty(KEY_UPDATE_INFO_URL, updateSetting.getUpdateInfoURL());
	}
}
