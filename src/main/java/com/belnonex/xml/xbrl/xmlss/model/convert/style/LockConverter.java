/*
 * Copies a cell's locked flag between an XSSF cell style and an XMLSS Style, where it is stored as
 * the protection flag, in either direction. Each method casts its source and target objects first,
 * so swapping them raises ClassCastException.
 */
package com.belnonex.xml.xbrl.xmlss.model.convert.style;

import com.belnonex.xml.xbrl.report.xmlss.model.Style;
import com.belnonex.xml.xbrl.xmlss.model.convert.Converter;
import com.belnonex.xml.xbrl.xmlss.model.convert.WorkbookConverterOption;

import org.apache.poi.xssf.usermodel.XSSFCellStyle;

public class LockConverter implements Converter {

	@Override
	public void convertToXMLSS(Object fromObject, Object toObject, WorkbookConverterOption option) {
		XSSFCellStyle xssfStyle = (XSSFCellStyle) fromObject;
		Style xmlssStyle = (Style) toObject;
		xmlssStyle.setProtection(xssfStyle.getLocked());
	}

	@Override
	public void convertToXSSF(Object fromObject, Object toObject, WorkbookConverterOption option) {
		Style xmlssStyle = (Style) fromObject;
		XSSFCellStyle xssfStyle = (XSSFCellStyle) toObject;
		xssfStyle.setLocked(xmlssStyle.isProtection());
	}
}
