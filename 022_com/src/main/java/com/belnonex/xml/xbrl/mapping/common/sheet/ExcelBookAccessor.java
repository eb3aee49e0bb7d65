/*
 * Declares how spreadsheet files are read into Book objects: init prepares the backend, loadExcel
 * opens a file, closeBook releases one book and dispose releases everything.
 */
package com.belnonex.xml.xbrl.mapping.common.sheet;

import com.belnonex.xml.xbrl.util.csv.Book;

/**
 * This is the common interface.
 */
public interface ExcelBookAccessor {

	void init() throws ExcelAccessException;
	
	Book loadExcel(String excelFile) throws ExcelAccessException;
	
	Book loadExcel(String excelFile, boolean useFormatedString) throws ExcelAccessException;
	
	public void closeBook(Book book) throws ExcelAccessException;

	void dispose() throws ExcelAccessException;
	
}
