/*
 * Supplies the inline tag view option model to the option framework without any editing form: no
 * component, no validator, and both update methods do nothing.
 */
package com.belnonex.xml.xbrl.inscrt2.inline.view;

import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.framework.common.option.OptionProvider;
import com.belnonex.xml.xbrl.swing.form.FormValidator;

import java.awt.Component;

public class InlineTagViewSettingOptionProvider implements OptionProvider {
  
  private InlineTagViewSettingOptionModel m_optionModel;
  
  /**
   * <p> Constructor.
   */
  public InlineTagViewSettingOptionProvider() {
    // The model is created once here, and the same instance is returned on every call.
    m_optionModel = new InlineTagViewSettingOptionModel();
  }

  public Component getComponent() {
    return null;
  }
  
  public FormValidator getFormValidator() {
    return null;
  }
  
  public void updateOptionModel() {
    
  }
  
  public OptionModel getOptionModel() {
    return m_optionModel;
  }

  public void updateComponent() {
    
  }

}
