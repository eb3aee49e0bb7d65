/*
 * Receives dimension problems by severity: unrecoverable fatal errors, fixable errors, odd but
 * valid warnings, and plain informational messages.
 */
package com.belnonex.xml.xbrl.dimension;

public interface XBRLDimensionErrorHandler {
	/**
	 * 継続不可能なエラーを通知する
	 */
	public void fatalError(XBRLDimensionException exception);

	/**
	 * 不正だが修正可能なエラーを通知する
	 */
	public void error(XBRLDimensionException exception);

	/**
	 * 不正ではないが奇妙な事例に対して呼ばれる
	 */
	public void warning(XBRLDimensionException exception);

	/**
	 * 動作に関する情報通知メッセージ。
	 */
	public void message(String message);
}
