/*
 * Constants shared by the dialog bundles and actions: the bundle base name and the lookup keys.
 */
package com.belnonex.xml.xbrl.taxeditor2.dialog.res;

public abstract class DialogResourceKeys
{
    /**
     * Built from this class's package, giving the fully qualified name of DialogResource, so the
     * bundle classes must stay in the same package as this class.
     */
    public static final String RESOURCE_NAME = new StringBuffer()
        .append(DialogResourceKeys.class.getPackage().getName())
        .append(".DialogResource").toString();

    // for OK or Cancel
    public static final String RBKEY_OK     = "RBKEY_OK";
    /**
     * Each key's value is its own constant name, which is what the bundle tables are indexed by.
     */
    public static final String RBKEY_CANCEL = "RBKEY_CANCEL";
}
