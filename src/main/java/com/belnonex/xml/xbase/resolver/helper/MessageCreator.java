/*
 * Looks up localized error text for a numeric code in the XBaseResource bundle family for the
 * JVM's default locale, falling back first to the ERR_UNKNOWN entry and then to a fixed English
 * string.
 */
package com.belnonex.xml.xbase.resolver.helper;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class MessageCreator {

    public static String createMessage(int code) {

        Locale locale = Locale.getDefault();

        try {
            ResourceBundle rb = ResourceBundle.getBundle("com.belnonex.xml.xbase.resolver.helper.XBaseResource",
                                                         locale);

            String message=null;
            try {
                // Keys are the code in lowercase hex: code 1 uses "1", and code 26 would use "1a".
                message = rb.getString(Integer.toString(code, 16));
            }
            catch (MissingResourceException _e) {
                message = rb.getString(Integer.toString(XBaseErrorCode.ERR_UNKNOWN, 16));
            }

            return message;
        }
        catch (MissingResourceException e) {
            return "Error in localization or getting default error message!";
        }
    }
}
