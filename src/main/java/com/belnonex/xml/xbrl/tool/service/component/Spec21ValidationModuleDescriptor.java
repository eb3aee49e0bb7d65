/*
 * Describes the XBRL 2.1 module as fixed on. It cannot be skipped, reports itself enabled for any
 * option, ignores requests to switch it off, and supplies no detail component. It also allows
 * taxonomy-only validation.
 */
package com.belnonex.xml.xbrl.tool.service.component;

import com.belnonex.xml.xbrl.service.validation.ValidationOption;
import com.belnonex.xml.xbrl.tool.service.res.XWandServicePluginResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * XBRL 2.1 仕様の検証。常に行い、省略できない。
 */
public class Spec21ValidationModuleDescriptor implements ValidationModuleDescriptor {

  public Spec21ValidationModuleDescriptor() {
  }

  public boolean canSkip() {
    return false;
  }

  public String getDescription() {
    return MessageCreator.createMessage("xwandservice.labelXBRLDesc");
  }

  public ValidationModuleDetailComponent getDetailComponent() {
    return null;
  }

  public String getId() {
    return "XBRL21";
  }

  public String getName() {
    return "XBRL 2.1";
  }

  public boolean isValidationEnabled(ValidationOption option) {
    return true;
  }

  /**
   * Left empty so that the module stays enabled whatever value the caller passes.
   */
  public void setValidationEnabled(ValidationOption option, boolean bValidate) {
  }

  public boolean isTaxonomyValidationAvailable() {
    return true;
  }

  static {
    // Loads the plugin resource bundle at class load, so getDescription can resolve its message
    // key.
    MessageCreator.addResourceBundle(XWandServicePluginResourceKeys.RESOURCE_NAME, XWandServicePluginResourceKeys.class.getClassLoader());
  }
}
