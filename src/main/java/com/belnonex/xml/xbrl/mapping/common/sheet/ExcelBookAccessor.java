package com.belnonex.xml.xbrl.mapping.common.sheet;

import com.belnonex.xml.xbrl.util.csv.Book;

/**
 * EXCEL読み込み機能を提供する読み込み機能インターフェース
 */
public interface ExcelBookAccessor{
	/**
	 * 読み込み機能を初期化する
	 * @throws ExcelAccessException
	 */
	public void init() throws ExcelAccessException;
	/**
	 * EXCEL等ファイルから{@link Book}オブジェクトを作製して返却する
	 * @param fileName 読み込むファイル名
	 */
	public Book loadExcel(String fileName) throws ExcelAccessException;
	
	/**
	 * EXCEL等ファイルから{@link Book}オブジェクトを作製して返却する
	 * @param fileName 読み込むファイル名
	 */
	public Book loadExcel(String fileName, boolean loadAll) throws ExcelAccessException;
	
	/**
	 * EXCEL等ファイルから{@link Book}オブジェクトを作製して返却する
	 * @param fileName 読み込むファイル名
	 * @param loadAll
	 * @param checkValueType
	 */
	public Book loadExcel(String fileName, boolean loadAll,boolean checkValueType) throws ExcelAccessException;
	
	/**
	 * 渡されたBookのブックを閉じる
	 * @param book
	 */
	public void closeBook(Book book) throws ExcelAccessException;
	
	/**
	 * 処理を完了する
	 * @throws ExcelAccessException
	 */
	public void dispose() throws ExcelAccessException;
}
