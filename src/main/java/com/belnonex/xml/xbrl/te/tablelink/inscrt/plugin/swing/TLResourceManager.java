/*
 * Turns a TLResourceID number into text from the TLResource bundles for the given locale, or for
 * the default locale when it is null.
 */
package com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.swing;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class TLResourceManager {
    public static String getMsg(int msgID, Locale loc) {
        try {
            String out;
            ResourceBundle rb = ResourceBundle.getBundle(
                    "com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.swing.TLResource",
                    loc == null ? Locale.getDefault() : loc);
            try {
                out=rb.getString(Integer.toString(msgID));
            } catch (MissingResourceException e) {
                // TLResource and TLResource_ja define no key "0", so this lookup throws as well,
                // and the outer catch returns the fixed English text.
                out=rb.getString(Integer.toString(0));
            }
            return out;

        } catch (MissingResourceException e) {
            return "Error in localization or getting default error message!";
        }
    }
}
