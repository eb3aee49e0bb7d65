/*
 * Copies column widths between an XSSF sheet and an XMLSS column list, in either direction.
 * Reading a sheet appends one Column per column, up to the widest row's cell count, with each
 * width converted by POIUtils. Writing places each Column's width on the sheet column after the
 * previous one, unless the Column carries its own 1-based index.
 */
package com.belnonex.xml.xbrl.xmlss.model.convert;

import com.belnonex.xml.xbrl.report.xmlss.model.Column;
import com.belnonex.xml.xbrl.report.xmlss.model.ColumnList;
import com.belnonex.xml.xbrl.report.xmlss.model.Workbook;
import com.belnonex.xml.xbrl.xmlss.model.convert.util.POIUtils;

import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ColumnConverter implements Converter {

	private Workbook workbook;
	private XSSFWorkbook xssfWorkbook;
	
	public ColumnConverter(Workbook workbook, XSSFWorkbook xssfWorkbook) {
		this.workbook = workbook;
		this.xssfWorkbook = xssfWorkbook;
	}

	@Override
	public void convertToXMLSS(Object object, Object xlsxObject,WorkbookConverterOption option) {
		XSSFSheet sheet = (XSSFSheet) object;
		ColumnList columns = (ColumnList)xlsxObject;
		// Missing rows are skipped, and a sheet with no rows gives 0 columns, so nothing is
		// appended.
		int colCount = getColumnCount(sheet);
		for(int i=0;i<colCount;i++){
			Column column = new Column();
			column.setWidth(Integer.toString(POIUtils.XSSFToXMLSSOfColumnWidth(sheet.getColumnWidth(i))));
			columns.add(column);
		}
	}
	

	@Override
	public void convertToXSSF(Object object, Object xlsxObject,WorkbookConverterOption option) {
		XSSFSheet sheet = (XSSFSheet) xlsxObject;
		ColumnList columns = (ColumnList) object;
		int telem = 0;

		for (int j = 0; j < columns.size(); j++) {
			Column column = columns.get(j);
			// An index of -1 means no explicit position. Any other value is 1-based and resets the
			// 0-based counter, and later unindexed columns continue from it. Example: indexes -1,
			// 5, -1 land on columns 0, 4 and 5.
			if (column.getIndex() != -1)
				telem = column.getIndex()-1;
			
			applyColumnWidth(column, sheet, telem);
			telem++;
		}
	}
	
	private void applyColumnWidth(Column column, XSSFSheet sheet, int index) {
	        // The stored width string is parsed as a float before conversion, so a null or
	        // non-numeric width throws here.
	        sheet.setColumnWidth(index, POIUtils.XMLSSToXSSFOfColumnWidth(Float.parseFloat(column.getWidth())));
	}
	
	private int getColumnCount(XSSFSheet sheet){
		// Keeps the largest getLastCellNum of any existing row; that value is one past the last
		// cell. Example: rows ending at cell numbers 3 and 7 give 7. A row with no cells reports
		// -1 and never beats the starting 0.
		short count = 0;
		for (int i = 0; i<=sheet.getLastRowNum(); i++) {
			XSSFRow row = sheet.getRow(i);
			if(row!=null && count < row.getLastCellNum()){
				count = row.getLastCellNum();
			}
		}
		return count;
	}
}
