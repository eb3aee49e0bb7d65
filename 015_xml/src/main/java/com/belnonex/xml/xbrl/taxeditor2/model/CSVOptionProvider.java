/*
 * Offers the CSV option model with no editing user interface: there is no component and no
 * validator, and both update methods do nothing. The CSVOptionModel is created once in the
 * constructor and returned by getOptionModel.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.framework.common.option.OptionProvider;
import com.belnonex.xml.xbrl.swing.form.FormValidator;

import java.awt.Component;

public class CSVOptionProvider implements OptionProvider {

  private CSVOptionModel optionModel;

  public CSVOptionProvider() {
    this.optionModel = new CSVOptionModel();
  }

  /*
   * (non-Javadoc)
   * @see com.belnonex.xml.xbrl.framework.common.option.OptionProvider#getComponent()
   */
  public Component getComponent() {
    // Null here means this option supplies no panel of its own.
    return null;
  }

  /*
   * (non-Javadoc)
   * @see com.belnonex.xml.xbrl.framework.common.option.OptionProvider#getFormValidator()
   */
  public FormValidator getFormValidator() {
    // With no component there is nothing to validate, so no validator is returned.
    return null;
  }

  /*
   * (non-Javadoc)
   * @see com.belnonex.xml.xbrl.framework.common.option.OptionProvider#updateOptionModel()
   */
  public void updateOptionModel() {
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
  }

}
