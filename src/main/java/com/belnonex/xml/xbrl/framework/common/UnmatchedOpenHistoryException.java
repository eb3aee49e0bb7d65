/*
 * Checked exception whose constructors take only an optional message and add no fields.
 */
package com.belnonex.xml.xbrl.framework.common;

/**
 * 開いた履歴がエディタやファクトリに合わないことを知らせる例外です。
 */
public class UnmatchedOpenHistoryException extends Exception {

	public UnmatchedOpenHistoryException() {
		super();
	}

	public UnmatchedOpenHistoryException(String message) {
		super(message);
	}
}
