package com.belnonex.xml.xbrl.util.task;

/**
 * タスクが取り消されたことを知らせる例外です。
 */
public class TaskCanceledException extends TaskException {

	public TaskCanceledException() {
		super("Canceled");
	}
}
