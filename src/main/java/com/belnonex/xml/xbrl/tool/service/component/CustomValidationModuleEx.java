/*
 * Lets a custom validation module supply its own detail panel, which
 * CustomValidationModuleDescriptor returns.
 */
package com.belnonex.xml.xbrl.tool.service.component;

import com.belnonex.xml.xbrl.service.validation.custom.CustomValidationModule;

public interface CustomValidationModuleEx extends CustomValidationModule {
  public ValidationModuleDetailComponent getDetailComponent();
}
