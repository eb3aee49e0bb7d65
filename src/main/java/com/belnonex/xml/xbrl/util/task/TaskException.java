package com.belnonex.xml.xbrl.util.task;

/**
 * タスクの実行中に発生した例外です。
 */
public class TaskException extends Exception {

	/**
	 * 例外が発生したタスク
	 */
	private Object task;

	public TaskException() {
		super();
	}

	public TaskException(String message) {
		super(message);
	}

	/**
	 * コンストラクタ
	 * @param task 例外が発生したタスク
	 * @param cause 原因
	 */
	public TaskException(Object task, Throwable cause) {
		super(cause != null ? cause.getMessage() : null, cause);
		this.task = task;
	}

	/**
	 * 例外が発生したタスクを取得します。
	 */
	public Object getTask() {
		return task;
	}
}
