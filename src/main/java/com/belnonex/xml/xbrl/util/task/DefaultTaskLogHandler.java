/*
 * Sends log lines with level 0 to standard error and every other level to standard output.
 */
package com.belnonex.xml.xbrl.util.task;

/**
 * ログを標準出力(エラーは標準エラー出力)に書くログハンドラです。
 */
public class DefaultTaskLogHandler implements TaskLogHandler {

	public void log(int level, String message) {
		if (level == 0)
			System.err.println(message);
		else
			System.out.println(message);
	}
}
