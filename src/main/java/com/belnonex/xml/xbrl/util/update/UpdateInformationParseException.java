/*
 * Checked exception that wraps any failure while fetching or parsing update information, keeping
 * that failure as its cause.
 */
package com.belnonex.xml.xbrl.util.update;

/**
 * 更新情報の取得・解析に失敗したことを表す例外です。
 */
public class UpdateInformationParseException extends Exception {
	public UpdateInformationParseException(String message, Throwable cause) {
		super(message, cause);
	}
}
