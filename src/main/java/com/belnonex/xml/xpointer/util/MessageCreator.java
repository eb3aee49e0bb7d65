package com.belnonex.xml.xpointer.util;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Error message text creator
 * 
 */
public class MessageCreator {
    
    
    // locale for error messages text
    private Locale locale = Locale.getDefault();
    
    /**
     * ResourceBundle resolves this base name to the XPointerResource class in this package.
     */
    private static final String MESSAGE_RESOURCE =
       "com.belnonex.xml.xpointer.util.XPointerResource";
    
    private static final String REPLACE_ARG1 = "%1";
    private static final String REPLACE_ARG2 = "%2";
    
    /**
     * Creates the message for given error code.
     *
     * @param errorcode error code
     * @return error message text
     */
    public String createMessage(int errorcode) {
        try {
            ResourceBundle bundle = ResourceBundle
                .getBundle(MESSAGE_RESOURCE,locale);
            String msg;
            try {
            	// The key is the code in lowercase hex with no prefix, so 0x100e gives "100e",
            	// matching the keys in XPointerResource.
            	msg = bundle.getString(Integer.toString(errorcode, 16));
            } catch (MissingResourceException exm) {
            	// no message text
            	// for safety, find default message text
            	msg = bundle.getString(Integer.toString(0, 16));
            }
            return msg;
        } catch (MissingResourceException ex) {
            return "Error in localization or getting default error message!";
        }
    }

    /**
     * Creates the message for given error code and data string.
     *
     * <p>If replacment string doesn't exist in message string,
     * data string is ignored.</p>
     * <p>Only one data string is embedded.</p>
     * @param errorcode error code
     * @param data1 the string embedded in replacing address point #1
     * @return error message text
     */
    public String createMessage(int errorcode, String data1) {
        String msg = createMessage(errorcode);

        return formatData(msg, data1, null);
    }

    /**
     * Creates the message for given error code and 2 data strings.
     *
     * <p>If replacment string doesn't exist in message string,
     * data string is ignored.</p>
     * @param errorcode error code
     * @param data1 the string embedded in replacing address point #1
     * @param data2 the string embedded in replacing address point #2
     * @return error message text
     */
    public String createMessage(int errorcode, String data1, String data2) {
        String msg = createMessage(errorcode);

        return formatData(msg, data1, data2);
    }
    
    /**
     * format message for given data strings.
     *
     * @param msg message text containing replacement marks
     * @param data1 the string embedded in replacing address point #1
     * @param data2 the string embedded in replacing address point #2
     * @return error message text
     */
    private final String formatData(String msg, String data1, String data2) {
    	if (data1 == null) {
    		return msg;
    	}
    	// Only the first "%1" is replaced. "%2" is looked at only when data1 is non-null and "%1"
    	// was found.
    	int start = msg.indexOf(REPLACE_ARG1);
    	if (start < 0) {
    		return msg;
    	}
    	// For example, "%1 : illegal character." with data1 "#" gives "# : illegal character.".
    	// Because %1 is replaced first, a "%2" inside data1 is itself replaced by data2.
    	msg = new StringBuffer().append(msg.substring(0, start)).append(data1).
    		append(msg.substring(start + REPLACE_ARG1.length())).toString();
    	
    	if (data2 == null) {
    		return msg;
    	}
    	start = msg.indexOf(REPLACE_ARG2);
    	if (start < 0) {
    		return msg;
    	}
    	msg = new StringBuffer().append(msg.substring(0, start)).append(data2).
		append(msg.substring(start + REPLACE_ARG2.length())).toString();
    	
    	return msg;
    }
}
