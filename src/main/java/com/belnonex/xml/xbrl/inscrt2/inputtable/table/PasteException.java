package com.belnonex.xml.xbrl.inscrt2.inputtable.table;

/**
 * Exception thrown upon paste.
 */
@SuppressWarnings("serial")
public class PasteException extends RuntimeException {
	
	/**
	 * コンストラクタ
	 */
	public PasteException() {
		
		// Unchecked, so paste code may throw it without declaring it; this form has no message or
		// cause.
		super();
		
	}
	
	/**
	 * コンストラクタ
	 * @param message errorのテキスト
	 */
	public PasteException(String message) {

		super(message);
		
	}
	
	/**
	 * コンストラクタ
	 * @param cause cause
	 */
	public PasteException(Throwable cause) {

		super(cause);
		
	}
	

	/**
	 * コンストラクタ
	 * @param message errorのテキスト
	 * @param cause cause
	 */
	public PasteException(String message, Throwable cause) {

		super(message, cause);
		
	}
	
}
