/*
 * Carries an import error message together with the row and column where the error occurred, using
 * -1 for a position that is unknown.
 */
package com.belnonex.xml.xbrl.util.xwand.csv;

/**
 * シートからの取り込みで発生したエラー。エラーの位置(行・列、不明な場合は -1)を保持する。
 */
public class ImportException extends Exception {
	/** エラーの発生した行 */
	private int row;
	/** エラーの発生した列 */
	private int column;

	public ImportException(String message, int row, int column) {
		super(message);
		this.row = row;
		this.column = column;
	}

	public ImportException(Exception cause, int row, int column) {
		// The message is copied from the cause, and the cause itself is also kept for the stack
		// trace.
		super(cause.getMessage(), cause);
		this.row = row;
		this.column = column;
	}

	/**
	 * エラーの発生した行を返す。不明な場合は -1。
	 */
	public int getRow() {
		return row;
	}

	/**
	 * エラーの発生した列を返す。不明な場合は -1。
	 */
	public int getColumn() {
		return column;
	}
}
