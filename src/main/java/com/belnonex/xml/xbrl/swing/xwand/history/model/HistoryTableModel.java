/*
 * Table model of History entries kept in insertion order, although the table may show them
 * reversed. getViewRow maps between list index and displayed row, and every row-based method goes
 * through it. As a result, getValueAt, getHistory, getRowByVersion and the fired row events all
 * use displayed rows. Additions and removals fire the matching row events, and updateHistory lets
 * callers repaint a row after changing a History in place.
 */
package com.belnonex.xml.xbrl.swing.xwand.history.model;

import com.belnonex.xml.xbrl.swing.table.ScalableTableModel;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.history.History;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 編集履歴({@link History})の一覧のテーブルモデルです。列は版、タグ、日時、作成者、コメントです。
 * <p>
 * 履歴は追加した順(古い順)に保持します。上下逆({@link #isUpSideDown()})の場合、表の上の行が
 * 新しい履歴になります。行の番号を取るメソッドはすべて表示の行番号を使います。
 * 版のない履歴は編集中の版を表し、版の列に「編集中」と表示します。
 */
public class HistoryTableModel extends ScalableTableModel {

	private static final long serialVersionUID = -3416542071813904517L;

	static {
		MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
	}

	private static final String[] COLUMN_KEYS = {
		"xwand.swing.word.version",
		"xwand.swing.word.tag",
		"xwand.swing.word.date",
		"xwand.swing.word.author",
		"xwand.swing.word.comment" };

	/** 追加した順の履歴 */
	private List m_histories = new ArrayList();

	/** 新しい履歴を上に表示するかどうか */
	private boolean m_upSideDown;

	/**
	 * @param upSideDown <code>true</code>の場合、新しい履歴を上に表示します
	 */
	public HistoryTableModel(boolean upSideDown) {
		m_upSideDown = upSideDown;
	}

	public boolean isUpSideDown() {
		return m_upSideDown;
	}

	public int getColumnCount() {
		return COLUMN_KEYS.length;
	}

	public String getColumnName(int column) {
		return MessageCreator.createMessage(COLUMN_KEYS[column]);
	}

	public int getRowCount() {
		return m_histories.size();
	}

	/**
	 * 表では編集しません。コメントは編集パネルで編集します。
	 */
	public boolean isCellEditable(int row, int column) {
		return false;
	}

	public Object getValueAt(int row, int column) {
		History history = getHistory(row);
		switch (column) {
		case 0:
			// A null version marks the entry being edited and shows the localized editing word
			// instead of a number.
			return (history.getVersion() != null)
					? history.getVersion().toString()
					: MessageCreator.createMessage("xwand.swing.word.editing");
		case 1:
			return joinTags(history.getTags());
		case 2:
			// Formatted with the default locale's date-time style on each call; a missing date
			// leaves the cell empty.
			return (history.getDate() != null)
					? DateFormat.getDateTimeInstance().format(history.getDate()) : null;
		case 3:
			return history.getUser();
		case 4:
			return history.getComment();
		default:
			return null;
		}
	}

	/**
	 * 追加した順の位置と表示の行番号を相互に変換します(変換は対称です)。
	 * @param index 追加した順の位置、または表示の行番号
	 * @return 表示の行番号、または追加した順の位置
	 */
	public int getViewRow(int index) {
		// The mapping is its own inverse. With 5 histories shown reversed, index 0 maps to row 4
		// and row 4 maps back to index 0, while index 2 stays 2.
		return m_upSideDown ? (m_histories.size() - 1 - index) : index;
	}

	/**
	 * 表示の行の履歴を返却します。
	 */
	public History getHistory(int row) {
		return (History) m_histories.get(getViewRow(row));
	}

	/**
	 * 最後に追加した履歴を返却します。履歴がない場合は<code>null</code>を返却します。
	 */
	public History getLatestHistory() {
		// "Latest" means last added, whatever the display direction.
		return m_histories.isEmpty() ? null : (History) m_histories.get(m_histories.size() - 1);
	}

	/**
	 * 版の履歴の表示の行番号を返却します。ない場合は-1を返却します。
	 */
	public int getRowByVersion(Integer version) {
		for (int i = 0; i < m_histories.size(); i++) {
			Integer v = ((History) m_histories.get(i)).getVersion();
			// The null match lets getRowByVersion(null) find the entry being edited. The first
			// match in insertion order wins.
			if (v == null ? version == null : v.equals(version)) {
				return getViewRow(i);
			}
		}
		return -1;
	}

	/**
	 * 履歴を最新として追加します。
	 */
	public void addHistory(History history) {
		m_histories.add(history);
		// Computed after the add because the new size changes the mapping. When shown reversed,
		// the new entry becomes row 0.
		int row = getViewRow(m_histories.size() - 1);
		fireTableRowsInserted(row, row);
	}

	public void removeHistory(History history) {
		int index = m_histories.indexOf(history);
		if (index >= 0) {
			// The displayed row is taken before removal, since removal changes the size that
			// getViewRow uses.
			int row = getViewRow(index);
			m_histories.remove(index);
			fireTableRowsDeleted(row, row);
		}
	}

	public void removeAllHistories() {
		m_histories.clear();
		fireTableDataChanged();
	}

	/**
	 * 表示の行の履歴が変わったことを通知し、その行を再表示させます。
	 */
	public void updateHistory(int row) {
		// row is a displayed row; the History itself is not touched here.
		fireTableRowsUpdated(row, row);
	}

	private static String joinTags(String[] tags) {
		// No tags yields null, so the cell is blank; {"a", "b"} yields "a, b".
		if (tags == null || tags.length == 0) {
			return null;
		}
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < tags.length; i++) {
			if (i > 0) {
				buf.append(", ");
			}
			buf.append(tags[i]);
		}
		return buf.toString();
	}
}
