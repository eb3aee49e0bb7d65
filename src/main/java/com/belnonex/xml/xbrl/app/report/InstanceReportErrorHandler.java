package com.belnonex.xml.xbrl.app.report;

/**
 * インスタンス帳票出力の実行時の処理結果として各種のメッセージやエラーを報告するハンドラインタフェースです。<br>
 * インスタンス帳票処理実行時、処理途中で警告やエラーが発生した場合、<code>InstanceReporter</code>は、<code>InstanceReportErrorHandler</code>を通じて、
 * <code>InstanceReportProcessException</code>を通知します。<br>
 * @see com.belnonex.xml.xbrl.app.report.InstanceReporter
 */
public interface InstanceReportErrorHandler {

	/**
	 * <code>InstanceReporter</code>から報告されたメッセージを受け取ります。
	 * @param message メッセージ
	 */
	public void message(String message);

	/**
	 * <code>InstanceReporter</code>から報告された警告内容を受け取ります。
	 * @param exception 警告例外
	 */
	public void warning(InstanceReportProcessException exception);

	/**
	 * <code>InstanceReporter</code>から報告されたエラー内容を受け取ります。
	 * @param exception エラー例外
	 */
	public void error(InstanceReportProcessException exception);

	/**
	 * <code>InstanceReporter</code>から報告された致命的なエラー内容を受け取ります。
	 * @param exception 致命例外
	 */
	public void fatalError(InstanceReportProcessException exception);
}
