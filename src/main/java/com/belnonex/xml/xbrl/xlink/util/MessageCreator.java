package com.belnonex.xml.xbrl.xlink.util;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * <p>This class is for creating message from error code.</p>
 */
public class MessageCreator {

    private Locale locale = Locale.getDefault();

    private static final String MESSAGERESOURCE = "com.belnonex.xml.xbrl.xlink.util.XLinkResource";

    public MessageCreator() {
    }

    /**
    * <p>Create message from error code.</p>
    * Keys are the error code in lowercase hex, so 0x3005 is looked up as "3005";
    * an unknown code gives the "0" entry.
    */
    public String createMessage(int errorcode) {
        String message;
        try {
            ResourceBundle msgResource = ResourceBundle.getBundle(MESSAGERESOURCE, locale);
            try {
                message = msgResource.getString(Integer.toString(errorcode, 16));
            } catch (MissingResourceException exception) {
                message = msgResource.getString("0");
            }
        } catch (MissingResourceException exception) {
            message = "Error in localization or getting default error message!";
        }
        return message;
    }

}
