/*
 * History field in which a new entry moves to the front, earlier copies of it are removed, and the
 * list is cut to MAX_HISTORY.
 */
package com.belnonex.xml.xbrl.swing.general;

/**
 * 入力の履歴を選べるテキストフィールドです。
 * 加えた文字列は先頭に置かれ、同じ文字列は一つだけ、最大 {@link #MAX_HISTORY} 件まで残ります。
 */
public class HistorySelectableTextField extends SelectableTextField {

	/**
	 * 残す履歴の最大数
	 */
	public static final int MAX_HISTORY = 20;

	public HistorySelectableTextField() {
		super();
	}

	public void addSelectableText(String text) {
		// Null and empty text are ignored.
		if (text == null || text.length() == 0)
			return;
		// Loops until no copy remains, so the re-added text appears exactly once.
		while (containsSelectableText(text))
			removeSelectableText(text);
		super.addSelectableText(0, text);
		// Drops from the end, which holds the oldest entries because new ones are inserted at
		// index 0.
		while (getSelectableTextCount() > MAX_HISTORY)
			removeSelectableText(getSelectableTextCount() - 1);
	}
}
