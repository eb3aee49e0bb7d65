/*
 * Checked exception for SQL syntax errors and for invalid function argument counts.
 */
package com.belnonex.xml.xbrl.access.sql.parse;

/**
 * SQL文の構文解析、およびその結果からのテーブル作成に失敗したことを表す例外です。
 */
public class ParseException extends Exception {

	public ParseException() {
		super();
	}

	public ParseException(String message) {
		super(message);
	}
}
