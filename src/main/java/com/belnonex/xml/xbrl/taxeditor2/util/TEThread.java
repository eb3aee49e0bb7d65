/*
 * A base thread that subclasses extend by implementing execute. run reports to the handler and
 * records status 10, then 20, then 30 on success or 31 on any Throwable. A Throwable from
 * started() or finished() is caught as well, which also leads to 31 and error().
 */
package com.belnonex.xml.xbrl.taxeditor2.util;

/*
 * バッチ処理実行のためのユーティリティークラス
 * - 状態遷移と例外をTEThreadHandlerに通知する。
 */
public abstract class TEThread
	extends Thread {

	public static final int STATUS_NOT_STARTED = 10;

	public static final int STATUS_RUNING = 20;

	public static final int STATUS_SUCCESS_FINISHED = 30;

	public static final int STATUS_ERROR_FINISHED = 31;

	public TEThread(TEThreadHandler handler) {
		_handler = handler;
		_status = STATUS_NOT_STARTED;
	}

	public void run() {
		// 状態を更新
		_status = STATUS_RUNING;
		try {
			_handler.started();
			execute();

			// 状態を更新
			_status = STATUS_SUCCESS_FINISHED;
			_handler.finished();
		} catch (Throwable t) {
			// 状態を更新
			_status = STATUS_ERROR_FINISHED;
			_handler.error(t);
		}
	}

	public int getStatus() {
		return _status;
	}

	protected abstract void execute() throws Exception;

	private TEThreadHandler _handler;

	private int _status;

}
