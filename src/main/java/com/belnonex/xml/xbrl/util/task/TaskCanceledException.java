package com.belnonex.xml.xbrl.util.task;

/**
 * タスクが取り消されたことを知らせる例外です。
 * タスクの処理のどこからでも宣言なしに投げられるよう、非チェック例外です。
 * タスクの外には {@link TaskException} の原因として伝わります。
 */
public class TaskCanceledException extends RuntimeException {

	public TaskCanceledException() {
		super("Canceled");
	}
}
