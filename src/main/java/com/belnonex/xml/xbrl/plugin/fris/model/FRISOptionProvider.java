/*
 * Connects FRISOptionModel to FRISOptionPanel for the option framework. updateComponent hands the
 * model's FRISOption to the panel, and updateOptionModel calls the panel's updateFRISOption.
 */
package com.belnonex.xml.xbrl.plugin.fris.model;

import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.framework.common.option.OptionProvider;
import com.belnonex.xml.xbrl.plugin.fris.FRISOptionPanel;
import com.belnonex.xml.xbrl.plugin.frta.res.FRTAResourceKeys;
import com.belnonex.xml.xbrl.swing.form.FormValidator;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.Component;

public class FRISOptionProvider implements OptionProvider {
  static {
    MessageCreator.addResourceBundle(FRTAResourceKeys.RESOURCE_NAME);
  }

  private FRISOptionModel optionModel = new FRISOptionModel();

  private FRISOptionPanel optionPanel = new FRISOptionPanel();

  public Component getComponent() {
    return optionPanel;
  }

  public FormValidator getFormValidator() {
    // Supplies no form validator for this panel.
    return null;
  }

  public void updateOptionModel() {
    optionPanel.updateFRISOption();
  }

  public OptionModel getOptionModel() {
    return optionModel;
  }

  public void updateComponent() {
    optionPanel.setFRISOption(optionModel.getFRISOption());
  }
}
