/*
 * Connects a BrowserOptionModel to a BrowserSettingPanel for option editing. The constructor hands
 * the model's setting to the panel; updateOptionModel takes the panel's setting back into the
 * model, and updateComponent pushes the model's setting to the panel, so the two are synchronized
 * only when these methods are called.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.framework.common.option.OptionProvider;
import com.belnonex.xml.xbrl.swing.form.FormValidator;
import com.belnonex.xml.xbrl.swing.option.BrowserSettingPanel;
import com.belnonex.xml.xbrl.util.BrowserSetting;

import java.awt.Component;

public class BrowserOptionProvider implements OptionProvider {

  private BrowserOptionModel optionModel;

  private BrowserSettingPanel settingPanel;

  public BrowserOptionProvider() {
    this.optionModel = new BrowserOptionModel();
    this.settingPanel = new BrowserSettingPanel();
    this.settingPanel.setBrowserSetting(this.optionModel.getBrowserSetting());
  }

  /*
   * (non-Javadoc)
   * @see com.belnonex.xml.xbrl.framework.common.option.OptionProvider#getComponent()
   */
  public Component getComponent() {
    return this.settingPanel;
  }

  /*
   * (non-Javadoc)
   * @see com.belnonex.xml.xbrl.framework.common.option.OptionProvider#getFormValidator()
   */
  public FormValidator getFormValidator() {
    // The panel doubles as the validator, so validation runs on the same object getComponent
    // returns.
    return this.settingPanel;
  }

  /*
   * (non-Javadoc)
   * @see com.belnonex.xml.xbrl.framework.common.option.OptionProvider#updateOptionModel()
   */
  public void updateOptionModel() {
    BrowserSetting browserSetting = this.settingPanel.getBrowserSetting();
    // The model now holds whatever BrowserSetting object the panel returns.
    this.optionModel.setBrowserSetting(browserSetting);
  }

  /*
   * (non-Javadoc)
   * @see com.belnonex.xml.xbrl.framework.common.option.OptionProvider#getOptionModel()
   */
  public OptionModel getOptionModel() {
    return this.optionModel;
  }

  /*
   * (non-Javadoc)
   * @see com.belnonex.xml.xbrl.framework.common.option.OptionProvider#updateComponent()
   */
  public void updateComponent() {
    this.settingPanel.setBrowserSetting(this.optionModel.getBrowserSetting());
  }

}
