package com.belnonex.xml.xbrl.xpointer.util;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Error Message creator for creating localized messages.
 *
 */
public class MessageCreator {
    /** Target locale */
    private Locale locale = null;

    //  default constructor
    public MessageCreator() {
        // The locale is fixed when this object is created. Later changes to the default locale do
        // not affect it.
        locale = Locale.getDefault();
    }

    //  get message text without parameter substitution
    /**
     * Creates an error message string based on the structure of
     * message structure resource and bundles.
     * 
     * @param  ec       Error Code.
     * @return String   Created error message.
     */
    public String createMessage( int ec) {
        try {
            // Keys are the code in lower-case hexadecimal without "0x" or leading zeros. For
            // example, 0x2017 gives "2017" and 0x100E gives "100e".
            ResourceBundle bundle = ResourceBundle.getBundle( "com.belnonex.xml.xbrl.xpointer.util.XPointerResource", locale);
            String msg;
            try {
                msg = bundle.getString( String.valueOf( Integer.toString( ec, 16)));
            }
            catch (MissingResourceException mre) {
                //  no message for ec; use default message
                msg = bundle.getString( String.valueOf( Integer.toString( 0, 16)));
            }
            return msg;
        }
        catch (MissingResourceException mre) {
            // Reached when the bundle itself or the code-0 fallback entry cannot be found.
            return "Error in localization or getting default error message!";
        }
    }


    /**
     * Create Message with the arguments of String.
     *
     * @param  ec       Error Code.
     * @param  arg1     Argument string
     * @return String   Created error message.
     */
    public String createMessage( int ec, String arg1) {
        return substitutePlaceholders( createMessage(ec), arg1, null);
    }

    /**
     * Create Message with the arguments of String.
     *
     * @param  ec       Error Code.
     * @param  arg1     Argument string
     * @param  arg2     Argument string
     * @return String   Created error message.
     */
    public String createMessage( int ec, String arg1, String arg2) {
        return substitutePlaceholders( createMessage(ec), arg1, arg2);
    }

    //  substitute placeholders in message with supplied parameter strings
    //  - %1 is first parameter string
    //  - %2 is second parameter string
    private final String substitutePlaceholders( String messageString,
                                                 String arg1, String arg2) {
        // With a null arg1 no placeholder is replaced, even when arg2 is given.
        if (arg1 == null) {
            return messageString;
        }
        int foundPos;
        //  substitute first parameter into message
        foundPos = messageString.indexOf( "%1");
        // Without a %1 in the message, %2 is not replaced either. Only the first %1 is replaced.
        if (foundPos < 0) {
            return messageString;
        }
        String workMsgStr = messageString.substring( 0, foundPos);
        workMsgStr = workMsgStr + arg1;
        workMsgStr = workMsgStr + messageString.substring( foundPos + "%1".length());
        if (arg2 == null) {
            return workMsgStr;
        }
        //  substitute second parameter into message
        foundPos = workMsgStr.indexOf( "%2");
        if (foundPos < 0) {
            return workMsgStr;
        }
        String w1 = workMsgStr.substring( 0, foundPos);
        w1 = w1 + arg2;
        return (w1 + workMsgStr.substring( foundPos + "%2".length()));
    }
}
