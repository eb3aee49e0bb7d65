/*
 * Translates cell border settings between XMLSS line-style and weight strings and POI border-style
 * codes in both directions. getBorderOfXSSF turns any unrecognised style or weight into the thin
 * code. getBorderOfXMLSS returns a Border pair, with nulls for none or unknown codes, so a round
 * trip does not always give back the same pair.
 */
package com.belnonex.xml.xbrl.xmlss.model.convert.map;

import com.belnonex.xml.xbrl.xmlss.model.convert.style.model.Border;

import org.apache.poi.ss.usermodel.BorderStyle;

public class BorderMap {

	public static short getBorderOfXSSF(String border, String weight){
		// THIN is the default for any line style not tested below and for dash styles whose weight
		// is neither "1" nor "2". For example, ("Dash", "3") yields the thin code, which
		// getBorderOfXMLSS turns back into ("Continuous", "1").
		short retValue = BorderStyle.THIN.getCode();
		// border is dereferenced in the first test, so it must not be null; weight is read only
		// inside the Continuous and dash branches.
		if (border.equals("Continuous")) {
			if (weight.equals("1")) {
				retValue = BorderStyle.THIN.getCode();
			} else if (weight.equals("2")) {
				retValue = BorderStyle.MEDIUM.getCode();
			} else if (weight.equals("3")) {
				retValue = BorderStyle.THICK.getCode();
			} else {
				// A Continuous line whose weight is not 1, 2 or 3 gets the literal code 4, which
				// getBorderOfXMLSS maps back to Continuous with a null weight.
				retValue = 4;
			}
		} else if (border.equals("Dot")) {
			retValue = 7;
		} else if (border.equals("Double")) {
			retValue = BorderStyle.DOUBLE.getCode();
		} else if (border.equals("SlantDashDot")) {
			retValue = BorderStyle.SLANTED_DASH_DOT.getCode();
		} else if (border.equals("DashDot")) {
			if (weight.equals("1")) {
				retValue = BorderStyle.DASH_DOT.getCode();
			} else if (weight.equals("2")) {
				retValue = BorderStyle.MEDIUM_DASH_DOT.getCode();
			}
		} else if (border.equals("DashDotDot")) {
			if (weight.equals("1")) {
				retValue = BorderStyle.DASH_DOT_DOT.getCode();
			} else if (weight.equals("2")) {
				retValue = BorderStyle.MEDIUM_DASH_DOT_DOT.getCode();
			}
		} else if (border.equals("Dash")) {
			if (weight.equals("1")) {
				retValue = BorderStyle.DASHED.getCode();
			} else if (weight.equals("2")) {
				retValue = BorderStyle.MEDIUM_DASHED.getCode();
			}
		}
		return retValue;
	}

	public static Border getBorderOfXMLSS(short value){
		// The tests run in order and the first matching code wins; Double is always reported with
		// weight "3" and SlantDashDot with weight "2".
		Border retValue = null;
		if (value == BorderStyle.NONE.getCode()) {
			retValue = new Border(null, null);
		} else if (value == BorderStyle.THIN.getCode()) {
			retValue = new Border("Continuous", "1");
		} else if (value == BorderStyle.MEDIUM.getCode()) {
			retValue = new Border("Continuous", "2");
		} else if (value == BorderStyle.DASHED.getCode()) {
			retValue = new Border("Dash", "1");
		} else if (value == 7) {
			retValue = new Border("Dot", "1");
		} else if (value == BorderStyle.THICK.getCode()) {
			retValue = new Border("Continuous", "3");
		} else if (value == BorderStyle.DOUBLE.getCode()) {
			retValue = new Border("Double", "3");
		} else if (value == 4) {
			retValue = new Border("Continuous", null);
		} else if (value == BorderStyle.MEDIUM_DASHED.getCode()) {
			retValue = new Border("Dash", "2");
		} else if (value == BorderStyle.DASH_DOT.getCode()) {
			retValue = new Border("DashDot", "1");
		} else if (value == BorderStyle.MEDIUM_DASH_DOT.getCode()) {
			retValue = new Border("DashDot", "2");
		} else if (value == BorderStyle.DASH_DOT_DOT.getCode()) {
			retValue = new Border("DashDotDot", "1");
		} else if (value == BorderStyle.MEDIUM_DASH_DOT_DOT.getCode()) {
			retValue = new Border("DashDotDot", "2");
		} else if (value == BorderStyle.SLANTED_DASH_DOT.getCode()) {
			retValue = new Border("SlantDashDot", "2");
		} else {
			retValue = new Border(null, null);
		}
		return retValue;
	}


}
