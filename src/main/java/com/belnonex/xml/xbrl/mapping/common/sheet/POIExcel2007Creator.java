/*
 * Writes a Book to the given stream as an xlsx workbook, built by POIStyledSheetExporter with its
 * second argument set to true.
 */
package com.belnonex.xml.xbrl.mapping.common.sheet;

import com.belnonex.xml.xbrl.util.csv.Book;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Xlsx形式のファイルを作成するクラス
 */
public class POIExcel2007Creator implements ExcelCreator {

	@Override
	public void createExcel(Book book, OutputStream output) throws IOException{
		POIStyledSheetExporter.exportToExcel(book, true).write(output);
	}

}
