/*
 * Copies alignment settings between a POI XSSFCellStyle and an XMLSS Style: vertical and
 * horizontal alignment through StyleAlignmentMap, wrap text as a "0"/"1" string, and the indent.
 * Reading from POI always marks the Style as having alignment, and writing to POI happens only
 * when that mark is set.
 */
package com.belnonex.xml.xbrl.xmlss.model.convert.style;

import com.belnonex.xml.xbrl.report.xmlss.model.Style;
import com.belnonex.xml.xbrl.xmlss.model.convert.Converter;
import com.belnonex.xml.xbrl.xmlss.model.convert.WorkbookConverterOption;
import com.belnonex.xml.xbrl.xmlss.model.convert.map.StyleAlignmentMap;
import com.belnonex.xml.xbrl.xmlss.model.convert.map.WrapTextMap;

import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;

public class AlignmentConverter implements Converter {
	public void convertToXMLSS(Object source, Object target,
			WorkbookConverterOption opt) {
		XSSFCellStyle poiStyle = (XSSFCellStyle) source;
		Style style = (Style) target;
		// Alignment codes missing from the tables become null strings here, and on the way back
		// those nulls turn into CENTER.
		style.setvAlignment(StyleAlignmentMap
				.getVerticalAlignmentOfXMLSS(poiStyle.getVerticalAlignment()));
		style.sethAlignment(StyleAlignmentMap
				.getHorizontalAlignmentOfXMLSS(poiStyle.getAlignment()));
		style.setWrapText(WrapTextMap.getString(poiStyle.getWrapText()));
		style.sethIndent(poiStyle.getIndention());
		style.setAlignment(true);
	}
	public void convertToXSSF(Object source, Object target,
			WorkbookConverterOption opt) {
		XSSFCellStyle poiStyle = (XSSFCellStyle) target;
		Style style = (Style) source;
		if(style.isAlignment()){
			poiStyle.setVerticalAlignment(VerticalAlignment.forInt(StyleAlignmentMap
					.getVerticalAlignmentOfXSSF(style.getvAlignment())));
			poiStyle.setAlignment(HorizontalAlignment.forInt(StyleAlignmentMap
					.getHorizontalAlignmentOfXSSF(style.gethAlignment())));
			poiStyle.setWrapText(WrapTextMap.getBoolean(style.getWrapText()));
			// The indent is narrowed to short, so values outside the short range wrap around.
			poiStyle.setIndention((short) style.gethIndent());
		}
	}
}
