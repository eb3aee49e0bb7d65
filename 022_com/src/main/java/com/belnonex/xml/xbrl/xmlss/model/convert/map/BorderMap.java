package com.belnonex.xml.xbrl.xmlss.model.convert.map;

import com.belnonex.xml.xbrl.xmlss.model.convert.style.model.Border;

import org.apache.poi.xssf.usermodel.XSSFCellStyle;

/**
 * Translates border line styles between an XMLSS line name plus weight string and the XSSF short
 * border code, in both directions.
 */
public class BorderMap {

	/**
	 * Both arguments must be non-null because equals is called on them. Unknown line names, and
	 * Dash, DashDot or DashDotDot with a weight other than "1" or "2", keep the thin border
	 * default.
	 */
	public static short getBorderOfXSSF(String border, String weight){
		short retValue = XSSFCellStyle.BORDER_THIN;
		if (border.equals("Continuous")) {
			if (weight.equals("1")) {
				retValue = XSSFCellStyle.BORDER_THIN;
			} else if (weight.equals("2")) {
				retValue = XSSFCellStyle.BORDER_MEDIUM;
			} else if (weight.equals("3")) {
				retValue = XSSFCellStyle.BORDER_THICK;
			} else {
				// Any Continuous weight outside "1" to "3" gives code 4, which getBorderOfXMLSS
				// turns back into Continuous with a null weight.
				retValue = 4;
			}
		} else if (border.equals("Dot")) {
			// Code 7 reads back as Dot with weight "1".
			retValue = 7;
		} else if (border.equals("Double")) {
			retValue = XSSFCellStyle.BORDER_DOUBLE;
		} else if (border.equals("SlantDashDot")) {
			retValue = XSSFCellStyle.BORDER_SLANTED_DASH_DOT;
		} else if (border.equals("DashDot")) {
			if (weight.equals("1")) {
				retValue = XSSFCellStyle.BORDER_DASH_DOT;
			} else if (weight.equals("2")) {
				retValue = XSSFCellStyle.BORDER_MEDIUM_DASH_DOT;
			}
		} else if (border.equals("DashDotDot")) {
			if (weight.equals("1")) {
				retValue = XSSFCellStyle.BORDER_DASH_DOT_DOT;
			} else if (weight.equals("2")) {
				retValue = XSSFCellStyle.BORDER_MEDIUM_DASH_DOT_DOT;
			}
		} else if (border.equals("Dash")) {
			if (weight.equals("1")) {
				retValue = XSSFCellStyle.BORDER_DASHED;
			} else if (weight.equals("2")) {
				retValue = XSSFCellStyle.BORDER_MEDIUM_DASHED;
			}
		}
		return retValue;
	}

	/**
	 * Never returns null. BORDER_NONE and any unmatched code both give a Border whose line style
	 * and weight are null.
	 */
	public static Border getBorderOfXMLSS(short value){
		Border retValue = null;
		if (value == XSSFCellStyle.BORDER_NONE) {
			retValue = new Border(null, null);
		} else if (value == XSSFCellStyle.BORDER_THIN) {
			retValue = new Border("Continuous", "1");
		} else if (value == XSSFCellStyle.BORDER_MEDIUM) {
			retValue = new Border("Continuous", "2");
		} else if (value == XSSFCellStyle.BORDER_DASHED) {
			retValue = new Border("Dash", "1");
		} else if (value == 7) {
			retValue = new Border("Dot", "1");
		} else if (value == XSSFCellStyle.BORDER_THICK) {
			retValue = new Border("Continuous", "3");
		} else if (value == XSSFCellStyle.BORDER_DOUBLE) {
			retValue = new Border("Continuous", "3");
		} else if (value == 4) {
			retValue = new Border("Continuous", null);
		} else if (value == XSSFCellStyle.BORDER_MEDIUM_DASHED) {
			retValue = new Border("Dash", "2");
		} else if (value == XSSFCellStyle.BORDER_DASH_DOT) {
			retValue = new Border("DashDot", "1");
		} else if (value == XSSFCellStyle.BORDER_MEDIUM_DASH_DOT) {
			retValue = new Border("DashDot", "2");
		} else if (value == XSSFCellStyle.BORDER_DASH_DOT_DOT) {
			retValue = new Border("DashDotDot", "1");
		} else if (value == XSSFCellStyle.BORDER_MEDIUM_DASH_DOT_DOT) {
			retValue = new Border("DashDotDot", "2");
		} else if (value == XSSFCellStyle.BORDER_SLANTED_DASH_DOT) {
			retValue = new Border("SlantDashDot", "2");
		} else {
			retValue = new Border(null, null);
		}
		return retValue;
	}


}
