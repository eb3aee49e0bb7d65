/*
 * Supplies the English text for a details pane's labels, a visibility-setting menu item and an
 * error asking for at least one panel. ResourceBundle falls back to this unsuffixed bundle when no
 * locale-specific bundle matches.
 */
package com.belnonex.xml.xbrl.tool.factdetail.pane.res;

import java.util.ListResourceBundle;

public class FactDetailResource extends ListResourceBundle {
  static final Object[][] contents = {
    {FactDetailResourceKeys.labelDetails, "Details"},
    {FactDetailResourceKeys.labelNoInformation, "No information"},
    {FactDetailResourceKeys.labelPanelsToBeDisplayed, "Panels to be displayed"},
    {FactDetailResourceKeys.labelAutoHideEmptyPanels, "Hide empty panels automatically"},
    {FactDetailResourceKeys.menuDetailPaneVisibilitySetting, "Details Pane Visibility Setting"},
    {FactDetailResourceKeys.errSelectOnePanel, "Select at least one panel to be displayed"},
  };

  protected Object[][] getContents() {
    return contents;
  }
}
