/*
 * Converts the bottom, top, left and right borders between an XSSFCellStyle and an XMLSS Style by
 * way of BorderMap. convertToXMLSS reads each side's short code, turns it into a Border holding a
 * line style and weight, copies those into the Style and marks that side present. convertToXSSF
 * goes the other way and writes only the sides flagged present. It uses the four static per-side
 * getters to pass each side's line style and weight to BorderMap.
 */
package com.belnonex.xml.xbrl.xmlss.model.convert.style;

import com.belnonex.xml.xbrl.report.xmlss.model.Style;
import com.belnonex.xml.xbrl.xmlss.model.convert.Converter;
import com.belnonex.xml.xbrl.xmlss.model.convert.WorkbookConverterOption;
import com.belnonex.xml.xbrl.xmlss.model.convert.map.BorderMap;
import com.belnonex.xml.xbrl.xmlss.model.convert.style.model.Border;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;

/**
 * Converts the four cell borders, each treated as a separate side.
 */
public class BorderConverter implements Converter{

	@Override
	public void convertToXMLSS(Object source, Object target,
			WorkbookConverterOption opt) {
		XSSFCellStyle poiStyle = (XSSFCellStyle) source;
		Style style = (Style) target;
		// One Border variable is reused for each side. BorderMap never returns null, so getBorder
		// and getWeight need no null check.
		Border border = null;
		
		// Bottom
		border = getBorderOfXMLSS(poiStyle.getBorderBottom());		
		style.setBottomBorderLineStyle(border.getBorder());
		style.setBottomBorderWeight(border.getWeight());
		// Every side is flagged present, even for BORDER_NONE, which sets the line style and
		// weight to null.
		style.setBottomBorder(true);
		
		// Top
		border = getBorderOfXMLSS(poiStyle.getBorderTop());
		style.setTopBorderLineStyle(border.getBorder());
		style.setTopBorderWeight(border.getWeight());
		style.setTopBorder(true);
		
		// Left
		border = getBorderOfXMLSS(poiStyle.getBorderLeft());
		style.setLeftBorderLineStyle(border.getBorder());
		style.setLeftBorderWeight(border.getWeight());
		style.setLeftBorder(true);
		
		// Right
		border = getBorderOfXMLSS(poiStyle.getBorderRight());
		style.setRightBorderLineStyle(border.getBorder());
		style.setRightBorderWeight(border.getWeight());
		style.setRightBorder(true);		
				
	}

	@Override
	public void convertToXSSF(Object source, Object target,
			WorkbookConverterOption opt) {
		XSSFCellStyle poiStyle = (XSSFCellStyle) target;
		Style style = (Style) source;
		
		// Only sides flagged present are written. Any other side keeps the border already on the
		// POI style.
		if(style.isBottomBorder()) poiStyle.setBorderBottom(BorderStyle.valueOf(getBottomBorderOfXSSF(style)));
		if(style.isTopBorder()) poiStyle.setBorderTop(BorderStyle.valueOf(getTopBorderOfXSSF(style)));
		if(style.isLeftBorder()) poiStyle.setBorderLeft(BorderStyle.valueOf(getLeftBorderOfXSSF(style)));
		if(style.isRightBorder()) poiStyle.setBorderRight(BorderStyle.valueOf(getRightBorderOfXSSF(style)));
		
	}
	
	/**
	 * For example, a bottom line style of Dash with weight "2" gives the MEDIUM_DASHED code, which
	 * convertToXSSF passes to BorderStyle.valueOf.
	 */
	public static short getBottomBorderOfXSSF(Style style){
		return BorderMap.getBorderOfXSSF(style.getBottomBorderLineStyle(),	style.getBottomBorderWeight());
	}
	
	public static short getTopBorderOfXSSF(Style style){
		return BorderMap.getBorderOfXSSF(style.getTopBorderLineStyle(), style.getTopBorderWeight());
	}
	
	public static short getLeftBorderOfXSSF(Style style){
		return BorderMap.getBorderOfXSSF(style.getLeftBorderLineStyle(), style.getLeftBorderWeight());
	}
	
	public static short getRightBorderOfXSSF(Style style){
		return BorderMap.getBorderOfXSSF(style.getRightBorderLineStyle(), style.getRightBorderWeight());
	}
	
	/**
	 * The argument is an XSSF border code, passed straight to BorderMap.
	 */
	public static Border getBorderOfXMLSS(short weight){
		// For example, the MEDIUM code gives a Border of Continuous with weight "2".
		return BorderMap.getBorderOfXMLSS(weight);
	}
	
}
