/*
 * Fetches an error code's message with no locale, so FjXmlMessage picks the language.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.util;

public final class XmlMessageProxy {

    public static String getMessage(short errcode) {
	return FjXmlMessage.getMessage(errcode, null);
    }

    /**
     * コンストラクター
     */
    private XmlMessageProxy() {
    }

}
