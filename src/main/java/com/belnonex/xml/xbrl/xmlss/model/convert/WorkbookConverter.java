/*
 * Entry point that turns an XMLSS Workbook into a new XSSFWorkbook, or the reverse, through one
 * BookConverter. Every later conversion on this instance uses the same option map, filled by
 * setProperty.
 */
package com.belnonex.xml.xbrl.xmlss.model.convert;

import com.belnonex.xml.xbrl.report.xmlss.model.Workbook;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class WorkbookConverter {
	
	BookConverter bookConverter = new BookConverter();
	WorkbookConverterOption  option = new WorkbookConverterOption();

	public XSSFWorkbook XMLSSToXSSF(Workbook workbook){
		
		XSSFWorkbook xssfWorkbook = new XSSFWorkbook() ;
		bookConverter.convertToXSSF(workbook, xssfWorkbook,option);
		
		return xssfWorkbook;
	}
	
	public Workbook XSSFToXMLSS(XSSFWorkbook xssfWorkbook){
		Workbook workbook = new Workbook();
		
		bookConverter.convertToXMLSS(xssfWorkbook, workbook, option);
		return workbook;
		
	}
	
	/**
	 * The value is stored as given; isYes later treats only the exact string "yes" as true.
	 */
	public void setProperty(String key,String value){
		this.option.put(key, value);
	}
	
}
