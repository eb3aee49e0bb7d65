/*
 * Maps a cell's number format between the pattern on an XMLSS Style and the data format of an XSSF
 * cell style, translating both ways through DataFormatMap.
 */
package com.belnonex.xml.xbrl.xmlss.model.convert;

import com.belnonex.xml.xbrl.report.xmlss.model.Style;
import com.belnonex.xml.xbrl.report.xmlss.model.Workbook;
import com.belnonex.xml.xbrl.xmlss.model.convert.map.DataFormatMap;

import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFDataFormat;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class DataFormatConverter implements Converter {
	private Workbook workbook;
	private XSSFWorkbook xssfWorkbook;
	
	public DataFormatConverter(Workbook workbook, XSSFWorkbook xssfWorkbook) {
		this.workbook = workbook;
		this.xssfWorkbook = xssfWorkbook;
	}
	@Override
	public void convertToXSSF(Object object, Object xlsxObject,WorkbookConverterOption option) {
		XSSFCellStyle cellStyle = (XSSFCellStyle) xlsxObject;
		Style style = (Style) object;
		// getFormat returns the workbook's index for the pattern and registers the pattern first
		// if it is new.
		XSSFDataFormat dataFormat = xssfWorkbook.createDataFormat();
		String pattern = DataFormatMap.getDataFormatOfXSSF(style.getNumberFormatPattern());
		// If the map gives no XSSF pattern, the cell style keeps the data format it already had.
		if(pattern!=null){
			cellStyle.setDataFormat(dataFormat.getFormat(pattern));
		}
	}
	

	@Override
	public void convertToXMLSS(Object object, Object xssObject,WorkbookConverterOption option) {
		XSSFCellStyle cellStyle = (XSSFCellStyle) object;
		Style style = (Style) xssObject;
		
		// The mapped value is stored without a check, replacing any earlier pattern on the style.
		style.setNumberFormatPattern(DataFormatMap.getFormatTypeOfXMLSS(cellStyle.getDataFormatString()));
	}
}
