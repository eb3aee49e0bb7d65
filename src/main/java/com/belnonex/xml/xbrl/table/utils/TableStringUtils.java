/*
 * Joins two strings, treating null as empty; bind(null, null) gives "" and bind("a", null) gives
 * "a".
 */
package com.belnonex.xml.xbrl.table.utils;

/**
 * テーブルリンクベースの文字列を扱うユーティリティです。
 */
public class TableStringUtils {

	/**
	 * 二つの文字列をつなげます。null は空文字列として扱います。
	 */
	public static String bind(String head, String tail) {
		if (head == null) return tail == null ? "" : tail;
		if (tail == null) return head;
		return head + tail;
	}
}
