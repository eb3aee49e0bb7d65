/*
 * Defines the string keys for the fact detail pane's labels, menu entry and error message, each
 * prefixed "factdetail.", together with the name of the resource class they belong to.
 */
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

  /**
   * RESOURCE_NAME's initializer calls this first, so it must not read any static field declared
   * below it.
   */
  private static Class getResourceClass() {
    return FactDetailResource.class;
  }

}
