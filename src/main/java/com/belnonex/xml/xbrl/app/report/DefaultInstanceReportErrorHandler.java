/*
 * Implements the report error handler by printing plain messages to standard output, and warnings,
 * errors and fatal errors to standard error with a bracketed severity tag before the exception
 * message.
 */
package com.belnonex.xml.xbrl.app.report;

/**
 * エラーハンドラが設定されていない場合に使われる既定のエラーハンドラです。<br>
 * メッセージは標準出力に、警告・エラー・致命的エラーは標準エラー出力に出力します。
 */
public class DefaultInstanceReportErrorHandler implements InstanceReportErrorHandler {

	public void message(String message) {
		System.out.println(message);
	}

	public void warning(InstanceReportProcessException exception) {
		System.err.println("[WARNING] " + exception.getMessage());
	}

	public void error(InstanceReportProcessException exception) {
		System.err.println("[ERROR] " + exception.getMessage());
	}

	public void fatalError(InstanceReportProcessException exception) {
		System.err.println("[FATAL ERROR] " + exception.getMessage());
	}
}
