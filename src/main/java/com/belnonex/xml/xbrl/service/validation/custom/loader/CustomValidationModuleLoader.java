/*
 * Creates one CustomValidationModule object for each add-on class name the base loader finds,
 * using the manifest and attribute constants it passes to the superclass. Each object comes from
 * the class's no-argument constructor.
 */
package com.belnonex.xml.xbrl.service.validation.custom.loader;

import com.belnonex.xml.xbrl.service.util.loader.AbstractAddOnLoader;
import com.belnonex.xml.xbrl.service.validation.custom.CustomValidationModule;

/**
 * Add-on Loader for Custom Validation Module
 */
public class CustomValidationModuleLoader extends AbstractAddOnLoader {
  public static final String MANIFEST_NAME = "XWandBiz-Plugin";
  public static final String ATTRIBUTE_NAME = "CustomValidationModule";

  public CustomValidationModuleLoader(ClassLoader classLoader, String classPath) {
    super(classLoader, classPath, MANIFEST_NAME, ATTRIBUTE_NAME, true);
  }

  public CustomValidationModule[] loadCustomValidationModules() {
    String[] classNames = getAddOnClassNames();
    int classCount = classNames.length;
    CustomValidationModule[] validators = new CustomValidationModule[classCount];
    for (int i = 0; i < classCount; i++) {
      Class theClass = loadClass(classNames[i]);
      CustomValidationModule module = null;
      try {
        // Any failure here, including an Error, is printed and leaves that slot null. The array
        // therefore has one slot per class name, and callers must skip null entries.
        module = (CustomValidationModule)theClass.newInstance();
      } catch (Throwable t) {
        t.printStackTrace();
      }
      validators[i] = module;
    }
    return validators;
  }
}
