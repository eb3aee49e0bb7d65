/*
 * Looks up XSSF number-format strings from XMLSS format names and back through one table; a name
 * or string missing from the table yields null in either direction.
 */
package com.belnonex.xml.xbrl.xmlss.model.convert.map;

import com.belnonex.xml.xbrl.xmlss.model.convert.map.util.MapUtils;

import java.util.HashMap;

@SuppressWarnings({ "serial", "rawtypes", "unchecked" })
public class DataFormatMap {

	// maps XMLSS format names (ss:Style/NumberFormat@ss:Format) to XSSF format strings
	static final HashMap formatNames = new HashMap() {
		{
			put("Long Date", "yyyy\u5e74mm\u6708dd\u65e5");
			put("Medium Date", "yy-mm-dd");
			put("Short Date", "yyyy/mm/dd");
			put("Long Time", "hh:mm:ss");
			put("Medium Time", "hh:mm AM/PM");
			put("Short Time", "hh:mm");
			put("@","text");
		};
	};

	public static String getDataFormatOfXSSF(String format){
		return (formatNames.get(format) == null)? null: (String)formatNames.get(format);
	}

	public static String getFormatTypeOfXMLSS(String formatString) {
		// The reverse lookup scans the table values, so "text" returns "@", while a format string
		// such as "0.00" returns null.
		return (String)MapUtils.getkeyByValue(formatNames,formatString);
	}
}
