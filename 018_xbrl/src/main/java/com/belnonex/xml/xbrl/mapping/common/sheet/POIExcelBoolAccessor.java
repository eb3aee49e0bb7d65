package com.belnonex.xml.xbrl.mapping.common.sheet;

import com.belnonex.xml.xbrl.util.csv.Book;

import java.io.FileInputStream;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * 
 * Microsoft Excel 読み取りクラス，Apache POIを利用
 */
public class POIExcelBoolAccessor implements ExcelBookAccessor {

	public void init() {}

	public Book loadExcel(String filename) throws ExcelAccessException {
		// Numbers default to plain form without cell formatting.
		return loadExcel(filename, true);
	}

	public Book loadExcel(String filename, boolean plainNumbers) throws ExcelAccessException {
		HSSFWorkbook workbook;
		try {
			workbook = new HSSFWorkbook(new FileInputStream(filename));
			// Hidden rows and columns are always kept. Any failure, including opening the file, is
			// wrapped in ExcelAccessException.
			POIExcelBookLoader loader = new POIExcelBookLoader(workbook, false, plainNumbers);
			return loader.getBook();
		} catch(Exception ex) {
			throw new ExcelAccessException(ex);
		}
	}

	public void closeBook(Book book) {}

	public void dispose() {}
}
