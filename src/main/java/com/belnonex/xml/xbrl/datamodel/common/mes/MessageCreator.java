package com.belnonex.xml.xbrl.datamodel.common.mes;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class's purpose is to create messages.
 */
public final class MessageCreator {

    // Resource bundle.
    private static ResourceBundle bundle = ResourceBundle.getBundle(
        "com.belnonex.xml.xbrl.datamodel.common.mes.XBRLDataResource");

    // Replace word prefix. 
    public static final String REP_WORD_PREFIX = "$";
	
    /**
     * Constructor.<br>
     * Defined as private for a static class.
     */
    private MessageCreator() {
    }
	
    /**
     * Creates a message.
     *
     * @param id a message ID.
     * @param replaceWords replace words.
     * @return a message.
     */
    public static String createMessage(int id, String[] replaceWords) {
        // The message is looked up first and only then filled in, so an unknown id still gets its
        // replace words if the fallback text has placeholders.
        return formatMessage(createMessage(id), replaceWords);
    }
	
    /**
     * Creates a message.
     *
     * @param id message ID.
     * @return  a message.
     */
    private static String createMessage(int id) {
        try {
            // The key is the id in lowercase hexadecimal with no leading zeros. For example, id
            // 0x100a (4106) looks up "100a".
            return bundle.getString(Integer.toString(id, 16));
        } catch (MissingResourceException e) {
            // Any id without an entry falls back to key "0". If that key is also missing,
            // MissingResourceException is thrown to the caller.
            return bundle.getString(Integer.toString(0, 16));
        }
    }
	
    /**
     * Formats an message with replace words.
     *
     * @param msg message.
     * @param rep replace words.
     * @return  formatted message.
     */
    private static String formatMessage(String msg, String[] rep) {
		
        // rep must not be null. An empty array returns the message unchanged.
        for (int i=0; i<rep.length; i++) {
            String from = REP_WORD_PREFIX + (i+1);	// $1, $2, ...
            // A null replace word is shown as "UNKNOWN" rather than "null".
            String to = (rep[i] == null)? "UNKNOWN" : rep[i];
            // Only the first occurrence of each $n is replaced. A word whose placeholder is absent
            // is ignored.
            int index = msg.indexOf(from);
            if (index >= 0) {
                msg = msg.substring(0, index) + to +
                    msg.substring(index + from.length(), msg.length());
            }
        }

        return msg;
    }
	
}
