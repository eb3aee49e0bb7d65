package com.belnonex.xml.xbrl.taxeditor2.util;

/**
 * <code> TERuntimeException </code> はTaxEditor内での例外クラス。
 */
public class TERuntimeException
	extends java.lang.RuntimeException {

	/** コンストラクタ */
	public TERuntimeException() {
		super();
	}

	/**
	 * コンストラクタ
	 * @param message エラーメッセージ
	 */
	public TERuntimeException(String message) {
		super(message);
	}

	/**
	 * コンストラクタ
	 * @param cause 例外
	 */
	public TERuntimeException(Throwable cause) {
		// The cause's message becomes this exception's message, so a null cause throws
		// NullPointerException here.
		super(cause.getMessage(), cause);
	}

	/**
	 * コンストラクタ
	 * @param message エラーメッセージ
	 * @param cause 例外
	 */
	public TERuntimeException(String message, Throwable cause) {
		super(message, cause);
	}

}
