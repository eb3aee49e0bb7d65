/*
 * Checked exception thrown by mapping parsers and partial marshalers when a mapping definition
 * cannot be read or written.
 */
package com.belnonex.xml.xbrl.mapping.parse;

/**
 * マッピング定義の読み込み、書き出しに失敗したことを表す例外です。
 */
public class MappingParseException extends Exception {

	public MappingParseException(String message) {
		super(message);
	}

	public MappingParseException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * The message becomes the cause's toString, or null when cause is null.
	 */
	public MappingParseException(Throwable cause) {
		super(cause);
	}
}
