/*
 * Maps XMLSS Data type names to POI cell type constants and back, using one shared table for both
 * directions; unknown names default to the string type, and formula cells are reported as String.
 */
package com.belnonex.xml.xbrl.xmlss.model.convert.map;

import com.belnonex.xml.xbrl.xmlss.model.convert.map.util.MapUtils;

import java.util.HashMap;

import org.apache.poi.ss.usermodel.Cell;

@SuppressWarnings({ "serial", "rawtypes", "unchecked" })
public class CellTypeMap {

	static final HashMap typeCodes = new HashMap() {
		{
			put("String", new Integer(Cell.CELL_TYPE_STRING));
			put("Number", new Integer(Cell.CELL_TYPE_NUMERIC));
			put("Formula", new Integer(Cell.CELL_TYPE_FORMULA));
			put("Blank", new Integer(Cell.CELL_TYPE_BLANK));
			put("Boolean", new Integer(Cell.CELL_TYPE_BOOLEAN));
			put("Error", new Integer(Cell.CELL_TYPE_ERROR));
		};
	};

	public static int getCellTypeOfXSSF(String typeString) {
		// The ternary falls back to the string type before unboxing, so a name such as "Date", or
		// null, yields CELL_TYPE_STRING instead of the -1 sentinel.
		return MapUtils.integerToInt((typeCodes.get(typeString) == null) ? new Integer(Cell.CELL_TYPE_STRING)	: (Integer)typeCodes.get(typeString));
	}

	public static String getCellTypeOfXMLSS(int cellType) {
		String type = "";
		String xmlType = (String) MapUtils.getkeyByValue(typeCodes, new Integer(cellType));
		if(xmlType.equals("Formula")) type = "String";
		else type = xmlType;
		return type;
	}

}
