/*
 * Supplies the base English texts for the OK and Cancel keys; ResourceBundle falls back to these
 * when no locale variant matches.
 */
package com.belnonex.xml.xbrl.taxeditor2.dialog.res;

import java.util.ListResourceBundle;

public class DialogResource extends ListResourceBundle {

  static final Object[][] contents = {
    {DialogResourceKeys.RBKEY_OK, "OK"},
    {DialogResourceKeys.RBKEY_CANCEL, "Cancel"}};

  /* (non-Javadoc)
   * @see java.util.ResourceBundle#getContents()
   */
  protected Object[][] getContents() {
    return contents;
  }
}
