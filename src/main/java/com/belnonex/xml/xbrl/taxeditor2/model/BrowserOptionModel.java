/*
 * Option model that keeps the external browser settings in a single BrowserSetting object, which
 * loadProperties and saveProperties map to and from three configuration keys. The browser option
 * provider reads and replaces that object. The model reports its own ID, TYPE and change event to
 * the option framework. Defaults come from the constructor: if the fixed browser executable exists
 * on disk, the browser is switched on with that path; otherwise the setting keeps whatever a new
 * BrowserSetting starts with.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.BrowserSetting;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.io.File;

/**
 * ブラウザの利用設定を保持する OptionModel。
 *
 * @see com.belnonex.xml.xbrl.framework.common.option.OptionModel
 */
public class BrowserOptionModel extends OptionModel {

	static {
		// リソースバンドルの登録
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	public static String ID = "option.browser";

	/**
	 * These keys name the entries written by saveProperties and read back by loadProperties, so
	 * renaming one leaves values saved under the old name unread.
	 */
	private static String KEY_USE_BROWSER = "useBrowser";
	private static String KEY_BROWSER_PATH = "browserPath";
	private static String KEY_BROWSER_ARGS = "browserArgs";

	private static String DEFAULT_BROWSER_PATH = "C:\\Program Files\\Internet Explorer\\iexplore.exe";

	public static final ModelType TYPE = new ModelType(OptionModel.TYPE);
	public static final ModelEventType OPTION_BROWSER_CHANGED = new ModelEventType(OptionModel.OPTION_CHANGED);

	private BrowserSetting browserSetting = new BrowserSetting();

	/**
	 * コンストラクタ
	 */
	public BrowserOptionModel() {
		// The file is checked only once, at construction; a missing file leaves the setting at its
		// defaults rather than raising an error.
		if (new File(DEFAULT_BROWSER_PATH).exists()) {
			browserSetting.setUseBrowser(true);
			browserSetting.setBrowserPath(DEFAULT_BROWSER_PATH);
		}
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see com.belnonex.xml.xbrl.framework.common.option.OptionModel#getDescription()
	 */
	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.option.browserDesc");
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see com.belnonex.xml.xbrl.framework.common.option.OptionModel#getOptionName()
	 */
	public String getOptionName() {
		return MessageCreator.createMessage("taxeditor.option.browserName");
	}

	public void loadProperties(ConfigProperties properties) {
		// Overwrites all three fields, so loaded values replace the defaults chosen by the
		// constructor; what a missing key yields depends on ConfigProperties.
		browserSetting.setUseBrowser(properties.getPropertyAsBoolean(KEY_USE_BROWSER));
		browserSetting.setBrowserPath(properties.getProperty(KEY_BROWSER_PATH));
		browserSetting.setBrowserArgs(properties.getProperty(KEY_BROWSER_ARGS));
	}

	public void saveProperties(ConfigProperties properties) {
		properties.setProperty(KEY_USE_BROWSER, browserSetting.isUseBrowser());
		properties.setProperty(KEY_BROWSER_PATH, browserSetting.getBrowserPath());
		properties.setProperty(KEY_BROWSER_ARGS, browserSetting.getBrowserArgs());
	}

	public BrowserSetting getBrowserSetting() {
		return browserSetting;
	}

	public void setBrowserSetting(BrowserSetting browserSetting) {
		this.browserSetting = browserSetting;
	}

	public com.belnonex.xml.xbrl.framework.common.model.ModelEventType getChangeEventType() {
		return OPTION_BROWSER_CHANGED;
	}

	public com.belnonex.xml.xbrl.framework.common.model.ModelType getModelType() {
		return TYPE;
	}

	public String getOptionId() {
		return ID;
	}

}
