package com.belnonex.xml.xbrl.util.task;

/**
 * タスクの終わり方(完了、取消、例外)を受け取ります。
 */
public interface TaskResultHandler {

	/**
	 * タスクが正常に終わったときに呼ばれます。
	 */
	void completed(Task task);

	/**
	 * タスクが取り消されたときに呼ばれます。
	 */
	void canceled(Task task);

	/**
	 * タスクが例外で終わったときに呼ばれます。
	 */
	void exceptionOccurred(Task task, Throwable throwable);
}
