package com.belnonex.xml.xbrl.validation.util;

import java.util.Base64;

/**
 * Base64 decoding of the data of data URLs.
 */
public class Base64Util {

	/**
	 * Decodes base64 text; throws IllegalArgumentException when the text is not base64.
	 */
	public static byte[] decode(String data) {
		return Base64.getDecoder().decode(data);
	}
}
