package com.belnonex.xml.xbrl.etax;

/**
 * e-Tax XBRL Definitionの構造に問題があるときに、
 * ETaxDocumentクラスのインスタンス構築時にスローされます。
 * 
 */
public class ETaxParseException extends Exception {

	/**
	 * 新しいETaxParseExceptionを構築します。
	 */
	public ETaxParseException() {
		super();
	}

	/**
	 * 新しいETaxParseExceptionを構築します。
	 * @param message 例外の理由を示す文字列
	 * @param cause 例外の原因となったThrowableオブジェクト
	 */
	public ETaxParseException(String message, Throwable cause) {
		// Keeps the underlying cause, so a wrapped failure still shows in the stack trace with its
		// own message.
		super(message, cause);
	}

	/**
	 * 新しいETaxParseExceptionを構築します。
	 * @param message 例外の理由を示す文字列
	 */
	public ETaxParseException(String message) {
		super(message);
	}

	/**
	 * 新しいETaxParseExceptionを構築します。
	 * @param cause 例外の原因となったThrowableオブジェクト
	 */
	public ETaxParseException(Throwable cause) {
		super(cause);
	}

}
