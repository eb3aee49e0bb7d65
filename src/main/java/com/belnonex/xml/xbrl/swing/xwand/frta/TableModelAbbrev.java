/*
 * Table model holding word and abbreviation pairs as String[2] rows, with the word in column 0 and
 * the abbreviation in column 1. Its editing methods take selected row indexes in ascending order.
 * They change the list without firing table events, so the caller must notify the table after each
 * change.
 */
package com.belnonex.xml.xbrl.swing.xwand.frta;

import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * 要素名の書式で使う略語(変換する語と略語の組)の一覧のテーブルモデルです。
 * 列は変換する語と略語です。変更の通知は呼び出し側で行います。
 */
public class TableModelAbbrev extends AbstractTableModel {

	static {
		MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
	}

	/** 行(String[2]: 変換する語、略語)のリスト */
	private List rows = new ArrayList();

	public int getRowCount() {
		return rows.size();
	}

	public int getColumnCount() {
		return 2;
	}

	public String getColumnName(int column) {
		return MessageCreator.createMessage((column == 0) ? "xwand.swing.frta.401" : "xwand.swing.frta.402");
	}

	public Object getValueAt(int row, int column) {
		return ((String[]) rows.get(row))[column];
	}

	/**
	 * 全ての行を削除します。
	 */
	public void empty() {
		rows.clear();
	}

	/**
	 * 末尾に行を加えます。
	 */
	public void addAbbreviation(String original, String abbreviation) {
		rows.add(new String[] {original, abbreviation});
	}

	/**
	 * 指定した行(昇順)を削除します。
	 */
	public void deleteAbbreviations(int[] selectedRows) {
		// Removes from the highest index down, so earlier removals do not shift rows still to be
		// removed: {1, 3} removes row 3 first, then row 1.
		for (int i = selectedRows.length - 1; i >= 0; i--) {
			rows.remove(selectedRows[i]);
		}
	}

	/**
	 * 指定した行(昇順)をそれぞれ1つ上へ移します。先頭の行が含まれる場合は移しません。
	 */
	public void upAbbreviations(int[] selectedRows) {
		if (selectedRows.length == 0 || selectedRows[0] == 0) {
			return;
		}
		for (int i = 0; i < selectedRows.length; i++) {
			int row = selectedRows[i];
			// Works in ascending order. For {2, 3}, row 2 moves to 1 and then row 3 moves to 2, so
			// the selected block moves together.
			rows.add(row - 1, rows.remove(row));
		}
	}

	/**
	 * 指定した行(昇順)をそれぞれ1つ下へ移します。末尾の行が含まれる場合は移しません。
	 */
	public void downAbbreviations(int[] selectedRows) {
		if (selectedRows.length == 0 || selectedRows[selectedRows.length - 1] >= rows.size() - 1) {
			return;
		}
		// Works in descending order for the same reason: with four rows and {1, 2}, row 2 moves to
		// 3 first, then row 1 moves to 2.
		for (int i = selectedRows.length - 1; i >= 0; i--) {
			int row = selectedRows[i];
			rows.add(row + 1, rows.remove(row));
		}
	}
}
