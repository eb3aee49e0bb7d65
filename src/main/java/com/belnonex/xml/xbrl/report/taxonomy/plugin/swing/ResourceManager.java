/*
 * Looks up a message text by its ResourceID number in the Resource bundle for the given locale, or
 * for the default locale when locale is null. An unknown ID falls back to the text under key "0".
 * If that key or the bundle itself is missing, a fixed English error string is returned instead of
 * an exception.
 */
package com.belnonex.xml.xbrl.report.taxonomy.plugin.swing;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ResourceManager {

    /**
     * The bundle is requested on every call; ResourceBundle caches bundles it has loaded, so
     * repeated calls don't reload the class.
     */
    public static String getMsg(int id, Locale locale) {

        try {

            ResourceBundle resource =

                ResourceBundle.getBundle(

            "com.belnonex.xml.xbrl.report.taxonomy.plugin.swing.Resource",

                    (locale == null) ? Locale.getDefault() : locale);

            String message = null;

            try {

                message = resource.getString(Integer.toString(id));

            }

            catch (MissingResourceException mre) {

                // A MissingResourceException thrown here is not caught by this inner block, so it
                // goes to the outer catch and yields the fixed error string.
                message = resource.getString(Integer.toString(0));
            }

            return message;
        }

        catch (MissingResourceException mre) {

            return "Error in localization or getting default error message!";
        }
    }
}
