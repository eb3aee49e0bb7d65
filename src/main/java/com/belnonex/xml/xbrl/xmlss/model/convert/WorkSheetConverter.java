/*
 * Converts one worksheet: its name, then its table, sheet options and autofilter, in that order.
 * Each part goes through a sub-converter built once in the constructor. On the XSSF side the sheet
 * is wrapped in new XSSFTableInfo, XSSFSheetOptions and XSSFAutoFilterInfo objects on every call.
 * On the XMLSS side the worksheet's own table, options and autofilter objects are passed and
 * filled in place.
 */
package com.belnonex.xml.xbrl.xmlss.model.convert;

import com.belnonex.xml.xbrl.report.xmlss.model.Workbook;
import com.belnonex.xml.xbrl.report.xmlss.model.Worksheet;
import com.belnonex.xml.xbrl.xmlss.model.convert.xssf.XSSFAutoFilterInfo;
import com.belnonex.xml.xbrl.xmlss.model.convert.xssf.XSSFSheetOptions;
import com.belnonex.xml.xbrl.xmlss.model.convert.xssf.XSSFTableInfo;

import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class WorkSheetConverter implements Converter {

	private Workbook workbook;
	private XSSFWorkbook xssfWorkbook;
	private TableConverter tableConverter;
	private SheetOptionConverter sheetOptionConverter;
	private AutoFilterConverter autoFilterConverter;
	
	public WorkSheetConverter(Workbook workbook, XSSFWorkbook xssfWorkbook) {
		this.workbook = workbook;
		this.xssfWorkbook = xssfWorkbook;
		this.tableConverter = new TableConverter(workbook, xssfWorkbook);
		this.sheetOptionConverter = new SheetOptionConverter(workbook, xssfWorkbook);
		this.autoFilterConverter = new AutoFilterConverter(workbook, xssfWorkbook);
	}

	@Override
	public void convertToXMLSS(Object object, Object xlsxObject,WorkbookConverterOption option) {
		Worksheet worksheet = (Worksheet) xlsxObject;
		XSSFSheet xssfSheet = (XSSFSheet) object;
		
		worksheet.setName(xssfSheet.getSheetName());
		
		// The sheet name is copied to the worksheet before its parts are converted.
		tableConverter.convertToXMLSS(new XSSFTableInfo(xssfSheet), worksheet.getTable(),option);
		sheetOptionConverter.convertToXMLSS(new XSSFSheetOptions(xssfSheet), worksheet.getWorksheetOptions(),option);
		autoFilterConverter.convertToXMLSS(new XSSFAutoFilterInfo(xssfSheet), worksheet.getAutoFilter(),option);
		
	}

	@Override
	public void convertToXSSF(Object object, Object xlsxObject,WorkbookConverterOption option) {
		Worksheet worksheet = (Worksheet) object;// xml
		XSSFSheet xssfSheet = (XSSFSheet) xlsxObject;

		// The sheet's index is looked up in the workbook given to the constructor, so the sheet
		// must belong to that workbook before it can be renamed.
		int index = this.xssfWorkbook.getSheetIndex(xssfSheet);
		this.xssfWorkbook.setSheetName(index,worksheet.getName());
		
		tableConverter.convertToXSSF(worksheet.getTable(), new XSSFTableInfo(xssfSheet),option);
		sheetOptionConverter.convertToXSSF(worksheet.getWorksheetOptions(), new XSSFSheetOptions(xssfSheet),option);
		autoFilterConverter.convertToXSSF(worksheet.getAutoFilter(), new XSSFAutoFilterInfo(xssfSheet),option);
	}


}
