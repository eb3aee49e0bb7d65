/*
 * Prints one classified error as a line of text. Message-level errors go to standard output with
 * no prefix. Every other level goes to standard error, prefixed by a level tag and the system ID
 * when there is one. Unknown levels get the error tag.
 */
package com.belnonex.xml.xbrl.util.task;

import com.belnonex.xml.xbrl.util.error.ClassifiedError;

/**
 * エラーを標準エラー出力に書くエラーハンドラです。
 * メッセージレベルのエラーは標準出力に書きます。
 */
public class DefaultTaskErrorHandler implements TaskErrorHandler {

	public void error(ClassifiedError error) {
		Throwable t = error.getError();
		String message = t != null ? t.getMessage() : null;
		// A throwable without a message falls back to toString(); with no throwable the message
		// stays null and prints as "null".
		if (message == null && t != null)
			message = t.toString();
		if (ClassifiedError.LEVEL_MESSAGE.equals(error.getLevel())) {
			System.out.println(message);
			return;
		}
		String prefix;
		if (ClassifiedError.LEVEL_WARNING.equals(error.getLevel()))
			prefix = "[WARNING] ";
		else if (ClassifiedError.LEVEL_FATAL_ERROR.equals(error.getLevel()))
			prefix = "[FATAL ERROR] ";
		else
			prefix = "[ERROR] ";
		if (error.getSystemId() != null)
			prefix = prefix + error.getSystemId() + ": ";
		System.err.println(prefix + message);
	}
}
