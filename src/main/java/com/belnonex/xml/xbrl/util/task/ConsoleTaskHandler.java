/*
 * Passes task status and exceptions to the default status handler, then echoes them to the
 * console. Log messages are printed directly.
 */
package com.belnonex.xml.xbrl.util.task;

/**
 * タスクの状態とログをコンソール(標準出力、エラーは標準エラー出力)に書くハンドラです。
 * 状態ハンドラとログハンドラを兼ねます。
 */
public class ConsoleTaskHandler extends DefaultTaskStatusHandler implements TaskLogHandler {

	public void taskFinishedWithException(Throwable throwable) {
		super.taskFinishedWithException(throwable);
		// A null throwable or status still reaches the superclass but is not printed.
		if (throwable != null)
			System.err.println(throwable.getMessage());
	}

	public void setCurrentStatus(String status) {
		super.setCurrentStatus(status);
		if (status != null)
			System.out.println(status);
	}

	public void log(int level, String message) {
		// Only level 0 goes to standard error, and every other level goes to standard output.
		if (level == 0)
			System.err.println(message);
		else
			System.out.println(message);
	}
}
