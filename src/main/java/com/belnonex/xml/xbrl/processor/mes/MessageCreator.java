/*
 * Builds user messages from the XBRLProcessorResource bundle: an int id is turned into its
 * hexadecimal key, and the placeholders $1, $2 and so on in the looked-up text are replaced, in
 * order, by the given words.
 */
package com.belnonex.xml.xbrl.processor.mes;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public final class MessageCreator {
    private static ResourceBundle	res = ResourceBundle.getBundle( "com.belnonex.xml.xbrl.processor.mes.XBRLProcessorResource" );

    public final static String REP_WORD_PREFIX = "$";

    /** Private constructor */
    private MessageCreator() {
    }

    public static String createMessage( int messageId, String[] words ) {
        return formatMessage( createMessage( messageId ), words );
    }

    private static String createMessage( int messageId ) {
        try {
            // Keys are hexadecimal, so id 255 reads key "ff"; an unknown id falls back to the text
            // under key "0".
            return res.getString( Integer.toString( messageId, 16 ) );
        } catch ( MissingResourceException ex ) {
            return res.getString( Integer.toString( 0, 16 ) );
        }
    }

    private static String formatMessage( String message, String[] words ) {
        for ( int i = 0; i < words.length; i++ ) {
            String replaceWord = REP_WORD_PREFIX + ( i + 1 );
            String str = ( words[i] == null ) ? "UNKNOWN" : words[i];
        	// Only the first occurrence of each placeholder is replaced, and a null word is shown
        	// as UNKNOWN.
        	int p = message.indexOf( replaceWord );
			if ( p >= 0 ) {
				message = message.substring( 0, p ) + str
						+ message.substring( p + replaceWord.length(),
							message.length() );
			}
        }
        return message;
    }
}
