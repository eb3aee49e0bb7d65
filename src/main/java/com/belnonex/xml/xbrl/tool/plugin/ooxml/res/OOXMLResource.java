/*
 * Supplies the default English text for the OOXML plugin's three menu items and its prompt about
 * opening the updated instance, looked up through the keys in OOXMLResourceKeys.
 */
package com.belnonex.xml.xbrl.tool.plugin.ooxml.res;

import java.util.ListResourceBundle;

/**
 * OOXML 編集プラグインステレオタイプのリソース。<br>
 */
public class OOXMLResource extends ListResourceBundle {
	/**
	 * リソース内容。
	 */
	static final Object[][] contents = {
			{"ooxml.menuOpen"				,"Open this file using Office"},
			{"ooxml.menuEmbed"				,"Embed XBRL into OOXML"},
			{"ooxml.menuUpdateInstance"		,"Update embedded instance document"},
			{"ooxml.labelOpenUsingIC"	,"Open the updated instance document using Instance Creator?"}
	};
	/* (非 Javadoc)
	 * @see java.util.ListResourceBundle#getContents()
	 */
	protected Object[][] getContents() {
		// Returns the shared static array itself rather than a copy.
		return contents;
	}
}
