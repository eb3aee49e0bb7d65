package com.belnonex.xml.xlink.util;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * <p>This class is for creating message from error code.</p>
 */
public class MessageCreator {

    /**
    * Store default locale
    */
    private Locale locale = Locale.getDefault();

    /**
    * Name of XLink's resource
    */
    private static final String MESSAGERESOURCE = "com.belnonex.xml.xlink.util.XLinkResource";

    /**
    * <p>Constructor.</p>
    */
    public MessageCreator() {
    }

    /**
    * <p>Create message from error code.</p>
    * @param errorcode code of error
    * @return message according to error code, the default error message if none is found,
    *     or a fixed text if the resource cannot be loaded.
    */
    public String createMessage(int errorcode) {

        String message;
        ResourceBundle msgResource;

        try {
            // Get Resource Bundle according to locale
            msgResource = ResourceBundle.getBundle(MESSAGERESOURCE, locale);

            // Keys are the error code in lowercase hex with no padding, so 0x1001 is looked up as
            // "1001" and ERR_UNKNOWN as "0". An unknown code falls back to the "0" entry.
            try {
                // Get string referred by errorcode
                message = msgResource.getString(Integer.toString(errorcode, 16));
            } catch (MissingResourceException exception) {
                // Get default error message
                message = msgResource.getString(Integer.toString(XLinkErrorCode.ERR_UNKNOWN, 16));
            }

        } catch (MissingResourceException exception) {
            // Reached when no bundle can be found, or when the fallback "0" key is also missing.
            // This way a message is always returned.
            message =
                "Error in localization or getting default error message!";
        }

        return message;
    }

}
