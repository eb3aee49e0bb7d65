package com.belnonex.xml.xbrl.mapping.common.sheet;

/**
 * ファイルにアクセスする際のエラーをラップする例外
 */
public class ExcelAccessException extends Exception {
	
	
	/**
	 * Carries no message and no cause.
	 */
	public ExcelAccessException(){
	}
		
	/**
	 * 例外をラップしてExcelAccessExceptionを生成する
	 * @param e エラーの原因となってラップする例外
	 */
	public ExcelAccessException(Throwable e){
		// The message becomes the cause's toString, or null when the cause is null.
		super(e);
	}
	
	/**
	 * エラー内容とエラーの原因となる例外をラップしてExcelAccessExceptionを生成する
	 * @param message エラー内容
	 * @param e エラーの原因となってラップする例外
	 */
	public ExcelAccessException(String message, Throwable e){
		super(message,e);
	}
	
	/**
	 * エラー内容をもとにExcelAccessExceptionを生成する
	 * @param message エラー内容
	 */
	public ExcelAccessException(String message){
		super(message);
	}
	
}
