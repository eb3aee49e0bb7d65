/*
 * Keeps the browser option as a BrowserSetting: whether to use a browser, its path and its
 * arguments. The setting is read from and written to ConfigProperties under three fixed keys, and
 * changes are reported with OPTION_BROWSER_CHANGED. BrowserOptionProvider pairs this model with an
 * editing panel.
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

public class BrowserOptionModel extends OptionModel {

  public static String ID = "option.browser";

  private static String useBrowserKey = "useBrowser";

  private static String browserPathKey = "browserPath";

  private static String browserArgsKey = "browserArgs";

  /**
   * Checked only in the constructor, to preset the setting when that file exists.
   */
  private static String defaultBrowserPath = "C:\\Program Files\\Internet Explorer\\iexplore.exe";

  public static final ModelType TYPE = new ModelType(OptionModel.TYPE);

  public static final ModelEventType OPTION_BROWSER_CHANGED = new ModelEventType(OPTION_CHANGED);

  static {
    // Registers the resource bundle so the description and option name keys below can be resolved.
    MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
  }

  private BrowserSetting browserSetting;

  public BrowserOptionModel() {
    super();
    this.browserSetting = new BrowserSetting();
    // When the default path does not exist, the new BrowserSetting is left as constructed.
    if (new File(defaultBrowserPath).exists()) {
      this.browserSetting.setUseBrowser(true);
      this.browserSetting.setBrowserPath(defaultBrowserPath);
    }
  }

  /*
   * (non-Javadoc)
   * @see com.belnonex.xml.xbrl.framework.common.option.OptionModel#getDescription()
   */
  public String getDescription() {
    return MessageCreator.createMessage("taxeditor.option.browserDesc");
  }

  /*
   * (non-Javadoc)
   * @see com.belnonex.xml.xbrl.framework.common.option.OptionModel#getOptionName()
   */
  public String getOptionName() {
    return MessageCreator.createMessage("taxeditor.option.browserName");
  }

  /*
   * (non-Javadoc)
   * @see com.belnonex.xml.xbrl.framework.common.option.OptionModel#loadProperties(com.belnonex.xml.xbrl.util.property.ConfigProperties)
   */
  public void loadProperties(final ConfigProperties properties) {
    // Each call overwrites all three values, including any default path set by the constructor,
    // with what the properties hold.
    this.browserSetting.setUseBrowser(properties.getPropertyAsBoolean(useBrowserKey));
    this.browserSetting.setBrowserPath(properties.getProperty(browserPathKey));
    this.browserSetting.setBrowserArgs(properties.getProperty(browserArgsKey));
  }

  /*
   * (non-Javadoc)
   * @see com.belnonex.xml.xbrl.framework.common.option.OptionModel#saveProperties(com.belnonex.xml.xbrl.util.property.ConfigProperties)
   */
  public void saveProperties(final ConfigProperties properties) {
    // Writes the same three keys that loadProperties reads, so a save followed by a load restores
    // the setting.
    properties.setProperty(useBrowserKey, this.browserSetting.isUseBrowser());
    properties.setProperty(browserPathKey, this.browserSetting.getBrowserPath());
    properties.setProperty(browserArgsKey, this.browserSetting.getBrowserArgs());
  }

  /**
   * @return browserSetting
   */
  public BrowserSetting getBrowserSetting() {
    return this.browserSetting;
  }

  /**
   * @param browserSetting browserSetting
   */
  public void setBrowserSetting(final BrowserSetting browserSetting) {
    // Replaces the held object rather than copying its fields, so later changes to the previous
    // BrowserSetting no longer reach this model.
    this.browserSetting = browserSetting;
  }

  /*
   * (non-Javadoc)
   * @see com.belnonex.xml.xbrl.framework.common.option.OptionModel#getChangeEventType()
   */
  public ModelEventType getChangeEventType() {
    return OPTION_BROWSER_CHANGED;
  }

  public ModelType getModelType() {
    return TYPE;
  }

  /*
   * (non-Javadoc)
   * @see com.belnonex.xml.xbrl.framework.common.option.OptionModel#getOptionId()
   */
  public String getOptionId() {
    return ID;
  }

}
