/*
 * Makes DefaultRoleOptionModel available to the option framework without an editing form. It
 * returns null for the component and the validator, and both update methods do nothing. The model
 * therefore changes only through its own setters or loadProperties.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.framework.common.option.OptionProvider;
import com.belnonex.xml.xbrl.swing.form.FormValidator;

import java.awt.Component;

public class DefaultRoleOptionProvider implements OptionProvider
{

  private DefaultRoleOptionModel m_optionModel = new DefaultRoleOptionModel();

  public DefaultRoleOptionProvider()
  {
  }

  public Component getComponent()
  {
    return null;
  }

  public FormValidator getFormValidator()
  {
    return null;
  }

  public void updateOptionModel()
  {
  }

  public OptionModel getOptionModel()
  {
    return m_optionModel;
  }

  public void updateComponent()
  {
  }
}
