/*
 * Base dialog resource bundle, whose class name equals DialogResourceKeys.RESOURCE_NAME; it holds
 * the English OK and Cancel captions.
 */
package com.belnonex.xml.xbrl.taxeditor2.dialog.res;

import java.util.ListResourceBundle;

public class DialogResource extends ListResourceBundle
{
    /**
     * Keys must match the constants in DialogResourceKeys and the entries in the Japanese bundle.
     */
    static final Object[][] contents = {
        {DialogResourceKeys.RBKEY_OK, "OK"},
        {DialogResourceKeys.RBKEY_CANCEL, "Cancel"},
    };

    protected Object[][] getContents()
    {
        return contents;
    }

}
