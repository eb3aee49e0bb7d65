package com.belnonex.xml.xbrl.util.task;

/**
 * タスクが出すログを受け取ります。
 */
public interface TaskLogHandler {

	/**
	 * ログを受け取ります。
	 * @param level レベル(JOptionPane のメッセージ種類: 0:エラー 1:情報 2:警告)
	 * @param message メッセージ
	 */
	void log(int level, String message);
}
