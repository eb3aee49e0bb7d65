/*
 * Holds either an XMLSS StyleTable or an XSSF StylesTable, whichever the constructor received, and
 * returns it unchanged; the getter for the other type returns null.
 */
package com.belnonex.xml.xbrl.xmlss.model.convert;

import com.belnonex.xml.xbrl.report.xmlss.model.StyleTable;

import org.apache.poi.xssf.model.StylesTable;

public class StyleTableConverter{

	private StyleTable styleTable = null;
	private StylesTable xssfStylesTable = null;
	
	public StyleTableConverter(StyleTable styleTable) {
		this.styleTable = styleTable;
	}

	public StyleTableConverter(StylesTable xssfStylesTable) {
		this.xssfStylesTable = xssfStylesTable;

	}

	public StyleTable convertToStyleTable(){
		return this.styleTable;
	}
	
	public StylesTable convertToXSSFStylesTable(){
		return this.xssfStylesTable;
	}

}
