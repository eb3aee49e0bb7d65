/*
 * Builds a Book from an Excel file with Apache POI. loadExcel reads the file through
 * WorkbookFactory and hands the parsed workbook to POIExcelBookLoader. Nothing is held between
 * calls, so init, dispose and closeBook do nothing. The shorter overloads fill in loadAll as true
 * and checkValueType as false.
 */
package com.belnonex.xml.xbrl.mapping.common.sheet;

import com.belnonex.xml.xbrl.mapping.common.res.MappingCommonResourceKeys;
import com.belnonex.xml.xbrl.util.csv.Book;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.io.FileInputStream;
import java.io.IOException;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * EXCELファイルからBookオブジェクトを作製するクラス
 */
public class POIExcelBoolAccessor implements ExcelBookAccessor{
	
	static {
		// Registers the common bundle so that MessageCreator can resolve errFailedToLoadExcel when
		// a load fails.
		MessageCreator.addResourceBundle(MappingCommonResourceKeys.RESOURCE_NAME);
	}

	@Override
	public void init() {
	}

	@Override
	public Book loadExcel(String fileName) throws ExcelAccessException {
		return loadExcel(fileName, true);
	}

	@Override
	public Book loadExcel(String fileName, boolean loadAll) throws ExcelAccessException {
		return this.loadExcel(fileName,loadAll,false);
	}

	@Override
	public Book loadExcel(String fileName, boolean loadAll, boolean checkValueType) throws ExcelAccessException {
		FileInputStream in = null;
		try{
			in = new FileInputStream(fileName);
			Workbook book = WorkbookFactory.create(in);
			// POIExcelBookLoader has no value type check, so checkValueType is not passed on.
			POIExcelBookLoader loader = new POIExcelBookLoader(book,false,loadAll);
			return loader.getBook();
		}catch(IOException e){
			throw new ExcelAccessException(e);
		}catch(Exception e){
			// Failures other than I/O, such as an unreadable workbook, get the localized
			// load-error text in front of the cause's message.
			throw new ExcelAccessException(MessageCreator.createMessage(MappingCommonResourceKeys.errFailedToLoadExcel) + " : " + e.getMessage(),e);
		}finally{
			// The stream is closed on every path. A failure while closing is ignored so that it
			// cannot replace the load result or its exception.
			if(in != null){
				try{
					in.close();
				}catch(IOException e){
				}
			}
		}
	}

	@Override
	public void dispose() {
	}

	@Override
	public void closeBook(Book book) {
	}

}
