/*
 * Translates XMLSS interior pattern names to POI short fill codes and back through one static
 * table. getFillPatternOfXSSF looks a name up in the table and falls back to SOLID_FOREGROUND,
 * while getFillPatternOfXMLSS searches the table by value through MapUtils.getkeyByValue.
 */
package com.belnonex.xml.xbrl.xmlss.model.convert.map;

import com.belnonex.xml.xbrl.xmlss.model.convert.map.util.MapUtils;

import java.util.HashMap;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;

@SuppressWarnings({ "serial", "rawtypes", "unchecked" })
public class FillPatternMap {

	// Values are boxed as Short, and the reverse lookup wraps its argument in a Short too, because
	// Short.equals is false for an Integer holding the same number.
	private static final HashMap fillPatterns = new HashMap() {
		{
			put("", new Short((short) 0));
			put("Solid",new Short((short) 1));

			put("Gray50", new Short((short) 2));
			put("Gray75", new Short((short) 3));
			put("Gray25", new Short((short) 4));

			put("VertStripe", new Short((short) 5));

			put("ReverseDiagStripe", new Short((short) 6));
			put("DiagStripe", new Short((short) 7));
			put("DiagCross", new Short((short) 8));
			put("ThickDiagCross", new Short((short) 9));

			put("ThinHorzStripe", new Short((short) 10));
			put("ThinHorzStripe", new Short((short) 11));

			put("ThinVertStripe", new Short((short) 12));
			put("ThinReverseDiagStripe", new Short((short) 13));
			put("ThinDiagStripe", new Short((short) 14));
			put("ThinHorzCross", new Short((short) 15));
			put("ThinDiagCross", new Short((short) 16));
		}
	};

	// A missing name gives -1 from shortToShort. Any negative result becomes
	// SOLID_FOREGROUND. For example, "Solid" gives 1, while an unlisted name gives -1 and then
	// SOLID_FOREGROUND.
	public static short getFillPatternOfXSSF(String pattern){
		short fillPattern = MapUtils.shortToShort(((Short) fillPatterns.get(pattern)));
		return fillPattern >=0? fillPattern: FillPatternType.SOLID_FOREGROUND.getCode();
	}

	// Returns null when no name carries this code.
	public static String getFillPatternOfXMLSS(short fillPattern) {
		// For example, code 1 is wrapped in a Short that equals the value stored under "Solid", so
		// "Solid" is returned.
		return (String) MapUtils.getkeyByValue(fillPatterns, new Short(fillPattern));
	}

}
