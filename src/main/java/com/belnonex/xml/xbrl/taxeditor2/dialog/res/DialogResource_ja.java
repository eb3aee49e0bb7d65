/*
 * Japanese variant of the dialog bundle, chosen by ResourceBundle for a Japanese locale, with
 * DialogResource used for any missing key.
 */
package com.belnonex.xml.xbrl.taxeditor2.dialog.res;

import java.util.ListResourceBundle;

public class DialogResource_ja extends ListResourceBundle {

  static final Object[][] contents = {
    {DialogResourceKeys.RBKEY_OK, "了解"},
    {DialogResourceKeys.RBKEY_CANCEL, "取消"}};

  /* (non-Javadoc)
   * @see java.util.ResourceBundle#getContents()
   */
  protected Object[][] getContents() {
    return contents;
  }
}
