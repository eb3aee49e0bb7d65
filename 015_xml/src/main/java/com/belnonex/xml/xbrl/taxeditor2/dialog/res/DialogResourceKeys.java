/*
 * Names the dialog bundle and its keys; RESOURCE_NAME is built from this class's package, so it
 * points at DialogResource beside it.
 */
package com.belnonex.xml.xbrl.taxeditor2.dialog.res;

public abstract class DialogResourceKeys {
  
  public static final String RESOURCE_NAME =
      DialogResourceKeys.class.getPackage().getName() + ".DialogResource";

  // OK
  public static final String RBKEY_OK = "RBKEY_OK";

  // Cancel
  public static final String RBKEY_CANCEL = "RBKEY_CANCEL";

}
