package com.belnonex.xml.xbrl.edinet2008.htmlreporter;

/**
 * HTMLReporterのシステム関係でエラーが発生した場合にスローされる例外。
 */
public class HTMLReporterSystemException extends Exception {
	
	// エラーコード定義
	public static final int ERROR_FAILED_TO_CREATE_OUTPUT_FOLDER = 1001;
	/**
	 * These codes are logged as strings through String.valueOf. 1002 is also used by
	 * HTMLReporterLogger for instance report error 206, so both HTML output failures share one
	 * code.
	 */
	public static final int ERROR_FAILED_TO_OUTPUT_HTML = 1002;
	public static final int ERROR_FAILED_TO_OPEN_BROWSER = 1003;
	public static final int ERROR_REPORTDEF_CONFIG_ERROR = 1100;
	public static final int ERROR_INTERNAL_ERROR = 2000;
	
	/** エラーコード */
	private int errorCode;
	
	/**
	 * コンストラクタ
	 * @param errorCode エラーコード
	 * @param message エラーメッセージ
	 */
	public HTMLReporterSystemException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}
	
	/**
	 * コンストラクタ
	 * @param errorCode エラーコード
	 * @param message エラーメッセージ
	 * @param cause 原因
	 */
	public HTMLReporterSystemException(int errorCode, String message, Throwable cause) {
		super(message, cause);
		this.errorCode = errorCode;
	}
	
	/**
	 * エラーコードを取得する。
	 * @return エラーコード
	 */
	public int getErrorCode() {
		return this.errorCode;
	}
}
