package com.belnonex.xml.xbrl.mapping.common.sheet;

import com.belnonex.xml.xbrl.util.csv.Book;

import java.io.IOException;
import java.io.OutputStream;

/**
 * BookオブジェクトからExcelファイルを出力するためのインターフェース
 */
public interface ExcelCreator {
	
	/**
	 * 指定したBookからExcelファイルを作成して書き込む
	 * @param book 元データとなるBookオブジェクト
	 * @param output 出力先OutputStream
	 * @throws IOException
	 */
	public void createExcel(Book book,OutputStream output) throws IOException;
}
