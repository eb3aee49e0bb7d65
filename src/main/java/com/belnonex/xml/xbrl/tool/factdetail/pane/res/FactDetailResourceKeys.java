package com.belnonex.xml.xbrl.tool.factdetail.pane.res;

public abstract class FactDetailResourceKeys {
  /** Holds the class name of the resource class */
  public static final String RESOURCE_NAME = FactDetailResourceKeys.getResourceClass().getName();

  /** Displays as labels. */
  public static final String labelDetails = "factdetail.labelDetails";
  public static final String labelNoInformation = "factdetail.labelNoInformation";
  public static final String menuDetailPaneVisibilitySetting = "factdetail.menuDetailPaneVisibilitySetting";
  public static final String labelPanelsToBeDisplayed = "factdetail.labelPanelsToBeDisplayed";
  public static final String labelAutoHideEmptyPanels = "factdetail.labelAutoHideEmptyPanels";  
  
  /** Displays as error messages. */
  public static final String errSelectOnePanel = "factdetail.errSelectOnePanel";

  static Class resourceClass;
  /**
   * Loads the bundle class by name on first use and caches it. The unsynchronized check at worst
   * loads it twice, with the same result.
   */
  private static Class getResourceClass() {
    if (resourceClass == null) {
      resourceClass = loadClass("com.belnonex.xml.xbrl.tool.factdetail.pane.res.FactDetailResource");
    }
    return resourceClass;
  }

  /**
   * A missing bundle class becomes an unchecked NoClassDefFoundError with the original exception
   * as its cause. Thrown during static initialization, it propagates as is.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    }
  }
}
