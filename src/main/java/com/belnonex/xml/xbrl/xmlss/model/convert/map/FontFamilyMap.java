/*
 * Converts XMLSS font family names to POI FontFamily values and back, falling back to Swiss
 * whenever a name or value is not in the table.
 */
package com.belnonex.xml.xbrl.xmlss.model.convert.map;

import com.belnonex.xml.xbrl.xmlss.model.convert.map.util.MapUtils;

import java.util.HashMap;

import org.apache.poi.ss.usermodel.FontFamily;

@SuppressWarnings({ "serial", "rawtypes", "unchecked" })
public class FontFamilyMap {
	
	private static final HashMap fontFamilies = new HashMap() {
		{
			put("Decorative",new Integer(FontFamily.DECORATIVE.getValue()));
	
			put("Modern", new Integer(FontFamily.MODERN.getValue()));
	
			put("Auto", new Integer(FontFamily.NOT_APPLICABLE.getValue()));
			put("Roman", new Integer(FontFamily.ROMAN.getValue()));
			put("Script", new Integer(FontFamily.SCRIPT.getValue()));
			put("Swiss", new Integer(FontFamily.SWISS.getValue()));
		}
	};

	public static int getFontFamilyOfXSSF(String family){
		int fontFamily = MapUtils.integerToInt((Integer)fontFamilies.get(family));
		// integerToInt turns a missing entry into -1, so an unknown name such as "Gothic" returns
		// the SWISS value.
		return fontFamily != -1 ? fontFamily: FontFamily.SWISS.getValue();
	}
	
	public static String getFontFamilyOfXMLSS(int family) {
		// The reverse scan returns "Auto" for a NOT_APPLICABLE value, and null for a value not in
		// the table, which then becomes "Swiss".
		String fontFamily = (String)MapUtils.getkeyByValue(fontFamilies, new Integer(family));
		return fontFamily != null? fontFamily: "Swiss";
	}
}
