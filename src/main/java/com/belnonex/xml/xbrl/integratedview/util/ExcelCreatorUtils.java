/*
 * Checks at run time whether the Apache POI XSSF classes load and, if so, builds the newer-format
 * spreadsheet creator by reflection, so this class never links to them directly.
 */
package com.belnonex.xml.xbrl.integratedview.util;

import com.belnonex.xml.xbrl.mapping.common.sheet.ExcelCreator;

public class ExcelCreatorUtils {

	/**
	 * 
	 * @return true if excel2007 is available.
	 */
	public static final boolean isExcel2007Available() {
		try {
			Class clazz = Class.forName("org.apache.poi.xssf.usermodel.XSSFWorkbook");
		} catch(Throwable e) {
			// Any Throwable, including linkage errors, counts as unavailable.
			return false;
		}
		return true;
	}
	
	public static ExcelCreator createExcel2007Creator() {
		try {
			Class clazz = Class.forName("com.belnonex.xml.xbrl.mapping.common.sheet.POIExcel2007Creator");
			return (ExcelCreator) clazz.newInstance();
		} catch(Throwable e) {
			// Any failure yields null, so callers must check the result.
			return null;
		}
	}
	
}
