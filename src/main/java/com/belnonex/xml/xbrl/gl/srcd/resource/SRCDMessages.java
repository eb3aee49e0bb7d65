/*
 * Looks up SRCD message texts by numeric id in a resource bundle and fills in positional
 * placeholders. The bundle is chosen once, when the class loads: Japanese if the default locale
 * starts with "ja", otherwise English.
 */
package com.belnonex.xml.xbrl.gl.srcd.resource;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * SRCDMessage utility class
 */
public class SRCDMessages {
	private static final ResourceBundle resourceBundle = ResourceBundle.getBundle(
			"com.belnonex.xml.xbrl.gl.srcd.resource.SRCDMessagesResourceBundle",
			(null != Locale.getDefault() && Locale.getDefault().toString().startsWith("ja") ? Locale.JAPAN : Locale.ENGLISH));
	private static final String REP_WORD_PREFIX = "$";

	public static String createMessage(int id, String[] values) {
		String message = createMessage(id);
		message = formatMessage(message, values);
		return message;
	}

	public static String createMessage(int id) {
		// The id is turned into hexadecimal text, so 0x3000 finds key "3000". A missing key throws
		// MissingResourceException.
		return resourceBundle.getString(Integer.toString(id, 16));
	}

	// Replaces the first occurrence of each "$<index>" placeholder with the matching value
	private static String formatMessage(String message, String[] values) {
		int valuesLength = values.length;

		for (int i = 0; i < valuesLength; i++) {
			String paramStr = REP_WORD_PREFIX + i;
			// A null entry becomes an empty string rather than the text "null".
			String valueStr = values[i] != null ? values[i] : "";
			int index = message.indexOf(paramStr);

			if (index >= 0) {
				String front = message.substring(0, index);
				String tail = message.substring(index + paramStr.length(), message.length());
				message = front + valueStr + tail;
			}
		}

		return message;
	}
}
