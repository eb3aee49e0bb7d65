package com.belnonex.xml.xbrl.xmlss.model.convert.map;

import com.belnonex.xml.xbrl.xmlss.model.convert.map.util.MapUtils;

import java.util.HashMap;

import org.apache.poi.ss.usermodel.CellStyle;

@SuppressWarnings({ "serial", "rawtypes", "unchecked" })
public class StyleAlignmentMap {

	// Keys are the XMLSS vertical alignment names and values are POI short codes.
	static final HashMap verticalAlignments = new HashMap() {
		{
			put("Center", new Short(CellStyle.VERTICAL_CENTER));
			put("Top", new Short(CellStyle.VERTICAL_TOP));
			put("Bottom", new Short(CellStyle.VERTICAL_BOTTOM));
			put("Justify", new Short(CellStyle.VERTICAL_JUSTIFY));
		}
	};

	static final HashMap horizontalAlignments = new HashMap() {
		{
			put("Center", new Short(CellStyle.ALIGN_CENTER));
			put("Right", new Short(CellStyle.ALIGN_RIGHT));
			put("Left", new Short(CellStyle.ALIGN_LEFT));
			put("Justify", new Short(CellStyle.ALIGN_JUSTIFY));
			put("CenterAcrossSelection", new Short(
					CellStyle.ALIGN_CENTER_SELECTION));
		}
	};

	// A null or unknown name gives -1 from shortToShort, and that becomes VERTICAL_CENTER. So an
	// absent XMLSS alignment is written as centered.
	public static short getVerticalAlignmentOfXSSF(String alignment){
		short vAlignment = MapUtils.shortToShort(((Short)verticalAlignments.get(alignment)));
		return vAlignment != -1? vAlignment : CellStyle.VERTICAL_CENTER;
	}

	// Returns null for a code with no name here.
	public static String getVerticalAlignmentOfXMLSS(short alignment) {
		return (String) MapUtils.getkeyByValue(verticalAlignments, new Short(alignment));
	}

	// A null or unknown name gives -1 and ends up as ALIGN_CENTER. Codes not listed, such as
	// ALIGN_GENERAL, have no XMLSS name in the reverse direction.
	public static short getHorizontalAlignmentOfXSSF(String alignment){
		short hAlignment = MapUtils.shortToShort((Short)horizontalAlignments.get(alignment)); 
		return hAlignment != -1? hAlignment : CellStyle.ALIGN_CENTER;
	}

	public static String getHorizontalAlignmentOfXMLSS(short alignment) {
		return (String)MapUtils.getkeyByValue(horizontalAlignments, new Short(alignment));
	}

}
