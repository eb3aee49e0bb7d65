/*
 * Bundles several CommandExecutionExceptions into one, keeping their order. The message joins each
 * element's message with newlines, so "a" and "b" give "a\nb", and a null message appears as
 * "null".
 */
package com.belnonex.xml.xbrl.framework.common.command;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * シーケンスコマンドで発生した複数の例外をまとめて知らせる例外です。
 */
public class ListCommandExecutionException extends CommandExecutionException {

	/**
	 * 例外リスト
	 */
	private List exceptions;

	public ListCommandExecutionException(Command command, List exceptions) {
		// Every element must be an Exception, or the cast in createMessage throws
		// ClassCastException.
		super(command, createMessage(exceptions));
		// A copy, so later changes to the caller's list do not alter what getExceptions returns.
		this.exceptions = new ArrayList(exceptions);
	}

	private static String createMessage(List exceptions) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < exceptions.size(); i++) {
			if (i > 0)
				buf.append('\n');
			buf.append(((Exception) exceptions.get(i)).getMessage());
		}
		return buf.toString();
	}

	/**
	 * 発生した例外を発生順に取得します。
	 */
	public Iterator getExceptions() {
		return exceptions.iterator();
	}
}
