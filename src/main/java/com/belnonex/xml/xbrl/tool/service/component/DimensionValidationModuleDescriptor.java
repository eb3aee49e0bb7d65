/*
 * Describes the XBRL Dimensions validation module as always on and not skippable.
 * isValidationEnabled returns true for every option and the setter does nothing, so no setting can
 * turn it off. It has no detail panel and supports taxonomy validation, and a static block
 * registers the plugin resource bundle so the description key resolves.
 */
package com.belnonex.xml.xbrl.tool.service.component;

import com.belnonex.xml.xbrl.service.validation.ValidationOption;
import com.belnonex.xml.xbrl.tool.service.res.XWandServicePluginResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class DimensionValidationModuleDescriptor implements ValidationModuleDescriptor {

  public DimensionValidationModuleDescriptor() {
  }

  public boolean canSkip() {
    return false;
  }

  public String getDescription() {
    return MessageCreator.createMessage("xwandservice.labelXBRLDimensionsDesc");
  }

  public ValidationModuleDetailComponent getDetailComponent() {
    return null;
  }

  public String getId() {
    return "XBRLDimensions";
  }

  public String getName() {
    return "XBRL Dimensions";
  }

  public boolean isValidationEnabled(ValidationOption option) {
    return true;
  }

  /**
   * Does nothing, so after a call with false isValidationEnabled still returns true.
   */
  public void setValidationEnabled(ValidationOption option, boolean bValidate) {
  }

  public boolean isTaxonomyValidationAvailable() {
    return true;
  }

  static {
    // Runs once when the class loads, before any instance can call getDescription.
    MessageCreator.addResourceBundle(XWandServicePluginResourceKeys.RESOURCE_NAME, XWandServicePluginResourceKeys.class.getClassLoader());
  }
}
