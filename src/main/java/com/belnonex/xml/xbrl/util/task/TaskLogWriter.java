/*
 * Appends each message plus the platform line separator to a settable Writer, ignoring the level.
 * Write and flush failures are printed and swallowed, so callers never see an IOException.
 */
package com.belnonex.xml.xbrl.util.task;

import java.io.IOException;
import java.io.Writer;

/**
 * タスクのログを Writer に一行ずつ書くログハンドラです。Writer がない間は何も書きません。
 */
public class TaskLogWriter implements TaskLogHandler {

	private Writer writer;

	public void setWriter(Writer writer) {
		this.writer = writer;
	}

	public Writer getWriter() {
		return writer;
	}

	public void log(int level, String message) {
		if (writer == null)
			return;
		try {
			writer.write(message);
			// Read on every call, so a changed line.separator property takes effect immediately.
			writer.write(System.getProperty("line.separator"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 書いたログを Writer から出力させます。
	 */
	public void flush() {
		if (writer == null)
			return;
		try {
			writer.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
