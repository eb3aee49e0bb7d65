/*
 * Writes a Book to the given stream in the Excel 97-2003 format, using POIStyledSheetExporter's
 * one-argument export.
 */
package com.belnonex.xml.xbrl.mapping.common.sheet;

import com.belnonex.xml.xbrl.util.csv.Book;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Excel97-2003形式のファイルを作成するクラス
 */
public class POIExcelCreator implements ExcelCreator{

	public void createExcel(Book book, OutputStream output) throws IOException{
		POIStyledSheetExporter.exportToExcel(book).write(output);
	}
}
