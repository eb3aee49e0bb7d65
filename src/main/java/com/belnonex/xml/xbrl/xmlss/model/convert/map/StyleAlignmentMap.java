/*
 * Maps XMLSS vertical and horizontal alignment names to POI alignment codes and back, with one
 * table per axis so "Center" and "Justify" resolve to each axis's own code. Forward lookups
 * default to CENTER for unknown names, and reverse lookups return null for codes outside the
 * tables.
 */
package com.belnonex.xml.xbrl.xmlss.model.convert.map;

import com.belnonex.xml.xbrl.xmlss.model.convert.map.util.MapUtils;

import java.util.HashMap;

import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.VerticalAlignment;

@SuppressWarnings({ "serial", "rawtypes", "unchecked" })
public class StyleAlignmentMap {

	static final HashMap verticalAlignments = new HashMap() {
		{
			put("Center", new Short(VerticalAlignment.CENTER.getCode()));
			put("Top", new Short(VerticalAlignment.TOP.getCode()));
			put("Bottom", new Short(VerticalAlignment.BOTTOM.getCode()));
			put("Justify", new Short(VerticalAlignment.JUSTIFY.getCode()));
		}
	};

	static final HashMap horizontalAlignments = new HashMap() {
		{
			put("Center", new Short(HorizontalAlignment.CENTER.getCode()));
			put("Right", new Short(HorizontalAlignment.RIGHT.getCode()));
			put("Left", new Short(HorizontalAlignment.LEFT.getCode()));
			put("Justify", new Short(HorizontalAlignment.JUSTIFY.getCode()));
			put("CenterAcrossSelection", new Short(
					HorizontalAlignment.CENTER_SELECTION.getCode()));
		}
	};

	public static short getVerticalAlignmentOfXSSF(String alignment){
		short vAlignment = MapUtils.shortToShort(((Short)verticalAlignments.get(alignment)));
		// shortToShort returns -1 for a missing key, which triggers the CENTER default; for
		// example, "Middle" or null comes back as VerticalAlignment.CENTER.
		return vAlignment != -1? vAlignment : VerticalAlignment.CENTER.getCode();
	}

	public static String getVerticalAlignmentOfXMLSS(short alignment) {
		// The code is boxed as Short because MapUtils casts each stored value to the lookup
		// value's type, so the table values must stay Short.
		return (String) MapUtils.getkeyByValue(verticalAlignments, new Short(alignment));
	}

	public static short getHorizontalAlignmentOfXSSF(String alignment){
		short hAlignment = MapUtils.shortToShort((Short)horizontalAlignments.get(alignment)); 
		return hAlignment != -1? hAlignment : HorizontalAlignment.CENTER.getCode();
	}

	public static String getHorizontalAlignmentOfXMLSS(short alignment) {
		return (String)MapUtils.getkeyByValue(horizontalAlignments, new Short(alignment));
	}

}
