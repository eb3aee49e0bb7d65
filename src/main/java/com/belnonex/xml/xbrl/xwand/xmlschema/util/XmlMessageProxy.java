package com.belnonex.xml.xbrl.xwand.xmlschema.util;

import java.util.Locale;

public final class XmlMessageProxy {

	/**
	 * Gets a message corresponding to the error code.
	 * 
	 * @param code  error code of a message.
	 * 
	 * @return the message corresponding to the code.
	 */	
	public static String getMessage(short code) {

		// The cast makes the null argument select the overload taking a Locale.
		return FjXmlMessage.getMessage(code,(Locale)null);
	}

	private XmlMessageProxy() {
	}
}
