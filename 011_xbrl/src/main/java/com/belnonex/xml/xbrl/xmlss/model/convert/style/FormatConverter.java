/*
 * Handles the number-format part of a style by delegating to a DataFormatConverter built from the
 * same workbooks. It keeps the XMLSS Style's number-format flag consistent with its pattern: the
 * flag is set after reading from XSSF, and it gates writing back to XSSF.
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

	private DataFormatConverter dataFormatConverter;

	public FormatConverter(Workbook workbook, XSSFWorkbook xssfWorkbook) {

		this.dataFormatConverter = new DataFormatConverter(workbook, xssfWorkbook);

	}

	public void convertToXMLSS(Object srcObject, Object desObject, WorkbookConverterOption option) {

		XSSFCellStyle xssfStyle = (XSSFCellStyle) srcObject;

		Style s = (Style) desObject;

		this.dataFormatConverter.convertToXMLSS(xssfStyle, s, option);

		// The flag is true exactly when a pattern came back, so a null pattern marks the style as
		// having no number format.
		s.setNumberFormat(s.getNumberFormatPattern() != null);

	}

	public void convertToXSSF(Object srcObject, Object desObject, WorkbookConverterOption option) {

		XSSFCellStyle xssfStyle = (XSSFCellStyle) desObject;

		Style s = (Style) srcObject;

		// A style without the flag leaves the XSSF style's existing data format untouched.
		if (s.isNumberFormat()) {

			this.dataFormatConverter.convertToXSSF(s, xssfStyle, option);

		}

	}

}
