/*
 * Backs a read-only table of history locations in which each row is an ArrayList of four cells:
 * file location, version string, history size in KB and status code. Column names come from two
 * resource bundles when the class loads. columnClasses must keep the same order and length as
 * columnNames and as the cells that addHistoryLocation appends. Adding and removing rows fire the
 * matching table events so attached views refresh.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.history.model;

import com.belnonex.xml.xbrl.swing.table.ScalableTableModel;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.XBRLDiffViewerPlugin;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.res.DiffViewerResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.util.ArrayList;

/**
 * 履歴対象となったファイルを表すテーブルモデルです。<br>
 * 
 * 
 */
public class HistoryLocationTableModel extends ScalableTableModel {

	/** ステータス定数：正常 */
	public static final Short STATUS_OK = Short.valueOf("0");

	/** ステータス定数：編集中 */
	public static final Short STATUS_EDITING = Short.valueOf("1");

	/** ステータス定数：NOT FOUND */
	public static final Short STATUS_NOT_FOUND = Short.valueOf("2");

	static {
		// Both bundles must be registered before columnNames is initialized, because static
		// initializers run in source order and the names are looked up at that point.
		MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(DiffViewerResourceKeys.RESOURCE_NAME, XBRLDiffViewerPlugin.class
				.getClassLoader());
	}

	/** 列名 */
	private static final String[] columnNames = {
		MessageCreator.createMessage("label.file"),
		MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.version"),
		MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.historySizeKb"),
		MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.status"),
	};

	/**
	 * Entry i is the class of column i; the Long and Short entries match the size and status
	 * cells.
	 */
	private static final Class[] columnClasses = { String.class, String.class, Long.class, Short.class, };

	/** 実データ部分 */
	private ArrayList m_rows = new ArrayList();

	/*
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount() {
		return columnNames.length;
	}

	/*
	 * @see javax.swing.table.TableModel#getColumnName(int)
	 */
	public String getColumnName(int col) {
		return columnNames[col];
	}

	/*
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int row, int col) {
		// A row or column index out of range throws from these ArrayList lookups rather than
		// returning null.
		ArrayList colArray = (ArrayList) m_rows.get(row);
		return colArray.get(col);
	}

	/*
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount() {
		return m_rows.size();
	}

	/*
	 * @see javax.swing.table.AbstractTableModel#isCellEditable(int, int)
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	/*
	 * @see javax.swing.table.AbstractTableModel#setValueAt(java.lang.Object, int, int)
	 */
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		// The table UI cannot edit cells, but code can still change one here, and that fires a
		// single-cell update.
		ArrayList colArray = (ArrayList) m_rows.get(rowIndex);
		colArray.set(columnIndex, value);

		fireTableCellUpdated(rowIndex, columnIndex);
	}

	/*
	 * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
	 */
	public Class getColumnClass(int columnIndex) {
		return columnClasses[columnIndex];
	}

	/**
	 * 指定された行に対応するファイルのシステムIDを返します。
	 * 
	 * @param row
	 *            行
	 */
	public String getSystemId(int row) {
		// Column 0 holds the string passed to addHistoryLocation as locationURIString.
		return (String) getValueAt(row, 0);
	}

	/**
	 * 指定された行に対応するファイルのステータスを返します。
	 * 
	 * @param row
	 *            行
	 * @return ステータスを表すコード
	 */
	public Short getStatus(int row) {
		return (Short) getValueAt(row, 3);
	}

	/**
	 * 新しい行をモデルに追加します。
	 * 
	 * @param locationURIString
	 *            ファイルパスを表す文字列
	 * @param version
	 *            バージョンを表す文字列
	 * @param historySizeKb
	 *            履歴サイズ(KB)
	 * @param status
	 *            ステータスを表すコード
	 */
	public void addHistoryLocation(String locationURIString, String version, Long historySizeKb, Short status) {
		// The size before adding is the new row's index. For example, with 3 rows the new row gets
		// index 3, and rows 3 to 3 are reported as inserted.
		int size = m_rows.size();
		ArrayList row = new ArrayList();
		row.add(locationURIString);
		row.add(version);
		row.add(historySizeKb);
		row.add(status);

		m_rows.add(row);
		fireTableRowsInserted(size, size);
	}

	/**
	 * 指定された行のデータをモデルから削除します。
	 * 
	 * @param row
	 *            行
	 * @return 正常に処理されたらtrue
	 */
	public boolean removeHistoryLocation(int row) {
		// ArrayList.remove throws IndexOutOfBoundsException for an invalid row, so callers must
		// pass an existing index.
		Object removeItem = m_rows.remove(row);
		if (removeItem != null) {
			fireTableRowsDeleted(row, row);
			return true;
		}
		return false;
	}
}
