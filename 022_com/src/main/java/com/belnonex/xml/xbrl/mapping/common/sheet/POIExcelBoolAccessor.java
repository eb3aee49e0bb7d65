/*
 * Reads spreadsheet files with Apache POI and turns the whole file into a Book in a single pass
 * through POIExcelBookLoader. The static block registers the resource bundle that supplies the
 * error text. Nothing stays open after loadExcel returns, so init, dispose and closeBook do
 * nothing.
 */
package com.belnonex.xml.xbrl.mapping.common.sheet;

import com.belnonex.xml.xbrl.mapping.common.res.MappingCommonResourceKeys;
import com.belnonex.xml.xbrl.util.csv.Book;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.io.FileInputStream;
import java.io.IOException;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public class POIExcelBoolAccessor implements ExcelBookAccessor {

	static {
        MessageCreator.addResourceBundle(MappingCommonResourceKeys.RESOURCE_NAME);
	}

	public void init() {
		
	}
	
	public Book loadExcel(String excelFile) throws ExcelAccessException {
		return loadExcel(excelFile, true);
	}
	
	public Book loadExcel(String excelFile, boolean useFormatedString) throws ExcelAccessException {
		FileInputStream fileInputStream = null;
		try {
			fileInputStream = new FileInputStream(excelFile);
			Workbook workbook = WorkbookFactory.create(fileInputStream);
			return new POIExcelBookLoader(workbook, false, useFormatedString).getBook();
		} catch (IOException e) {
			throw new ExcelAccessException(e);
		} catch (Exception e) {
            throw new ExcelAccessException(MessageCreator.createMessage("mappingcommon.errFailedToLoadExcel") + " : " + e.getMessage(), e);
		} finally {
			// The stream is closed whether loading succeeds or fails, and errors from close are
			// ignored.
			if(fileInputStream != null) {
				try {
					fileInputStream.close();
				} catch (IOException e) {}
			}
		}
	}

	public void dispose() {
	}

	public void closeBook(Book book) {
	}
	
}
