/*
 * Japanese-locale resource bundle that maps the dialog keys in DialogResourceKeys to the OK and
 * Cancel button captions.
 */
package com.belnonex.xml.xbrl.taxeditor2.dialog.res;

import java.util.ListResourceBundle;

public class DialogResource_ja extends ListResourceBundle
{
    static final Object[][] contents = {
        {DialogResourceKeys.RBKEY_OK, "了解"},
        {DialogResourceKeys.RBKEY_CANCEL, "取消"},
    };

    /**
     * Returns the shared static table itself, so every lookup on this bundle reads the same two
     * entries.
     */
    protected Object[][] getContents()
    {
        return contents;
    }

}
