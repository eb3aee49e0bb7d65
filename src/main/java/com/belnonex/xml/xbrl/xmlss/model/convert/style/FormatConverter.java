/*
 * Wraps a DataFormatConverter built from both workbooks and hands number-format conversion to it,
 * keeping the Style's numberFormat flag in step. Reading from POI always sets the flag after
 * delegating, and writing to POI delegates only when the flag is set.
 */
package com.belnonex.xml.xbrl.xmlss.model.convert.style;

import com.belnonex.xml.xbrl.report.xmlss.model.Style;
import com.belnonex.xml.xbrl.report.xmlss.model.Workbook;
import com.belnonex.xml.xbrl.xmlss.model.convert.Converter;
import com.belnonex.xml.xbrl.xmlss.model.convert.DataFormatConverter;
import com.belnonex.xml.xbrl.xmlss.model.convert.WorkbookConverterOption;

import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class FormatConverter implements Converter {
	
	private DataFormatConverter formatConverter;
		
		public FormatConverter(Workbook wb, XSSFWorkbook xwb){
			this.formatConverter = new DataFormatConverter(wb, xwb);
		}

	@Override
	public void convertToXMLSS(Object source, Object target,
			WorkbookConverterOption opt) {
		XSSFCellStyle style = (XSSFCellStyle) source;
		Style xmlStyle = (Style) target;	
		
		formatConverter.convertToXMLSS(style, xmlStyle, opt);
		// The flag is set unconditionally after delegation, so a later convertToXSSF call passes
		// this Style on to the delegate.
		xmlStyle.setNumberFormat(true);
	}

	@Override
	public void convertToXSSF(Object source, Object target,
			WorkbookConverterOption opt) {
		XSSFCellStyle style = (XSSFCellStyle) target;
		Style xmlStyle = (Style) source;
		
		if(xmlStyle.isNumberFormat()) {
			formatConverter.convertToXSSF(xmlStyle, style, opt);
		}
		
	}
}
