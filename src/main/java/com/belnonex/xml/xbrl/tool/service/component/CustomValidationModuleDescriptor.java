/*
 * Adapts a CustomValidationModule to the ValidationModuleDescriptor interface by forwarding the
 * id, name, description, enabled flag and taxonomy availability to the wrapped module. Enablement
 * lives in one flag on the module, so the ValidationOption passed to the getter and setter is
 * ignored. A detail panel is offered only when the module also implements
 * CustomValidationModuleEx.
 */
package com.belnonex.xml.xbrl.tool.service.component;

import com.belnonex.xml.xbrl.service.validation.ValidationOption;
import com.belnonex.xml.xbrl.service.validation.custom.CustomValidationModule;

public class CustomValidationModuleDescriptor implements ValidationModuleDescriptor {
  private CustomValidationModule module;

  public CustomValidationModuleDescriptor(CustomValidationModule module) {
    this.module = module;
  }

  public boolean canSkip() {
    return true;
  }

  public String getDescription() {
    return module.getDescription();
  }

  public ValidationModuleDetailComponent getDetailComponent() {
    if (module instanceof CustomValidationModuleEx) {
      return ((CustomValidationModuleEx) module).getDetailComponent();
    }
    // Plain custom modules have no detail panel, so callers of getDetailComponent must handle
    // null.
    return null;
  }

  public String getId() {
    return module.getId();
  }

  public String getName() {
    return module.getName();
  }

  public boolean isValidationEnabled(ValidationOption option) {
    return module.isEnabled();
  }

  public void setValidationEnabled(ValidationOption option, boolean bValidate) {
    module.setEnabled(bValidate);
  }

  public boolean isTaxonomyValidationAvailable() {
    return module.isTaxonomyValidationAvailable();
  }

}
