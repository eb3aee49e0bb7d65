/*
 * Holds the FRIS check settings for the option framework as an FRISOption object carrying four
 * flags. The flags are stored to and read from ConfigProperties under four fixed keys. The model
 * also reports its id, name, model type and change-event type to the framework.
 */
package com.belnonex.xml.xbrl.plugin.fris.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.fris.FRISOption;
import com.belnonex.xml.xbrl.plugin.frta.res.FRTAResourceKeys;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class FRISOptionModel extends OptionModel {
  public final static String ID = "option.fris";

  static {
    // Registers the FRTA resource bundle for MessageCreator when the class loads.
    MessageCreator.addResourceBundle(FRTAResourceKeys.RESOURCE_NAME);
  }

  private FRISOption frisOption;

  public static final ModelType TYPE = new ModelType(OptionModel.TYPE);

  public static final ModelEventType FRIS_OPTION_CHANGED = new ModelEventType( OptionModel.OPTION_CHANGED );

  /**
   * Starts from a new FRISOption with that class's own defaults.
   */
  public FRISOptionModel() {
    this(new FRISOption());
  }

  public FRISOptionModel(FRISOption frisOption) {
    this.frisOption = frisOption;
  }

  public String getDescription() {
    return "FRIS";
  }

  public String getOptionName() {
    return "FRIS";
  }

  /**
   * All four flags are read only when checkMustRules is present; without that key the current
   * flags stay as they are. The other three keys are read on that condition alone.
   */
  public void loadProperties(ConfigProperties config) {
    if (config.getProperty("checkMustRules") != null) {
      frisOption.setProcessFRISMustCheck(config.getPropertyAsBoolean("checkMustRules"));
      frisOption.setProcessFRISShouldCheck(config.getPropertyAsBoolean("checkShouldRules"));
      frisOption.setProcessFRISMayCheck(config.getPropertyAsBoolean("checkMayRules"));
      frisOption.setProcessFRISSomeManualCheckAutomatically(config.getPropertyAsBoolean("checkManualRules"));
    }
  }

  /**
   * Every flag is written on each save, so a saved config contains checkMustRules and loads back
   * in full.
   */
  public void saveProperties(ConfigProperties config) {
    config.setProperty("checkMustRules",frisOption.isProcessFRISMustCheck());
    config.setProperty("checkShouldRules",frisOption.isProcessFRISShouldCheck());
    config.setProperty("checkMayRules",frisOption.isProcessFRISMayCheck());
    config.setProperty("checkManualRules",frisOption.isProcessFRISSomeManualCheckAutomatically());
  }

  public FRISOption getFRISOption() {
    return frisOption;
  }

  /**
   * Replaces the held option object; FRISOptionProvider.updateComponent later reads it through
   * getFRISOption.
   */
  public void setFRISOption(final FRISOption frisOption) {
    this.frisOption = frisOption;
  }

  public ModelEventType getChangeEventType() {
    return FRIS_OPTION_CHANGED;
  }

  public ModelType getModelType() {
    return TYPE;
  }

  public String getOptionId() {
    return ID;
  }

}
