/*
 * Presents a list of element declarations as a Swing table whose columns are pluggable
 * ElementDeclListTableColumn objects. Every cell read, write, edit check, tooltip and multi-value
 * query is routed to the column object at that index, together with the row's declaration. Rows
 * and columns change through this model's methods, each of which fires the matching Swing event so
 * attached tables stay in step. Pasting spreads an ObjectSheet over selected cells, letting an
 * optional paste listener see each row's values before any column writes them.
 */
package com.belnonex.xml.xbrl.swing.xwand.model;

import com.belnonex.xml.xbrl.inscrt2.trans.ObjectSheet;
import com.belnonex.xml.xbrl.swing.xwand.column.ElementDeclListTableColumn;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.ElementDeclListImpl;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * 要素宣言の一覧のテーブルモデルです。1行が1つの要素宣言、1列が1つの
 * {@link ElementDeclListTableColumn}に対応し、セルの値の取得と設定、編集可否は列に委ねます。
 */
public class ElementDeclListTableModel extends AbstractTableModel {

	/** 列のリスト */
	private List m_columnList = new ArrayList();

	/** 行の要素宣言のリスト */
	private ElementDeclListImpl m_elementDecls = new ElementDeclListImpl();

	/** 貼り付けのリスナー。<code>null</code>も可 */
	private ElementDeclListTablePasteListener m_pasteListener;

	/**
	 * すべての行を削除します。列はそのまま残ります。
	 */
	public void init() {
		// A fresh list replaces the old one, so a list obtained earlier from getElementDecls keeps
		// the old rows and no longer reflects the table.
		m_elementDecls = new ElementDeclListImpl();
		fireTableDataChanged();
	}

	// -------------------------------------------------------------------
	// columns
	// -------------------------------------------------------------------

	public int getColumnCount() {
		return m_columnList.size();
	}

	public ElementDeclListTableColumn getColumn(int column) {
		return (ElementDeclListTableColumn) m_columnList.get(column);
	}

	public boolean containsColumn(ElementDeclListTableColumn column) {
		return m_columnList.contains(column);
	}

	/**
	 * 列を<code>before</code>の前に挿入します。<code>before</code>が<code>null</code>か、
	 * 含まれない場合は最後に追加します。
	 */
	public void insertColumn(ElementDeclListTableColumn column, ElementDeclListTableColumn before) {
		// indexOf returns -1 for an absent column, which falls through to appending, just as a
		// null before does.
		int index = (before != null) ? m_columnList.indexOf(before) : -1;
		if (index < 0) {
			index = m_columnList.size();
		}
		m_columnList.add(index, column);
		// The structure event makes attached tables rebuild their columns, since indexes after the
		// insertion point shift by one.
		fireTableStructureChanged();
	}

	public void removeColumn(ElementDeclListTableColumn column) {
		// No event is fired when the column was not present.
		if (m_columnList.remove(column)) {
			fireTableStructureChanged();
		}
	}

	public String getColumnName(int column) {
		return getColumn(column).getColumnName();
	}

	public Class getColumnClass(int column) {
		return getColumn(column).getColumnClass();
	}

	// -------------------------------------------------------------------
	// rows
	// -------------------------------------------------------------------

	public int getRowCount() {
		return m_elementDecls.size();
	}

	/**
	 * 行の要素宣言のリストを返却します。行の追加と削除はこのモデルのメソッドで行います。
	 */
	public ElementDeclList getElementDecls() {
		// This is the live list, not a copy; changing it directly would leave attached tables
		// without a row event.
		return m_elementDecls;
	}

	public ElementDecl getElementDecl(int row) {
		return m_elementDecls.get(row);
	}

	/**
	 * 要素宣言を最後の行に追加します。既に含まれる要素宣言は追加しません。
	 */
	public void addElementDecl(ElementDecl elementDecl) {
		// Null and already listed declarations are ignored, so a declaration is not added a second
		// time.
		if (elementDecl == null || m_elementDecls.contains(elementDecl)) {
			return;
		}
		int row = m_elementDecls.size();
		m_elementDecls.add(elementDecl);
		fireTableRowsInserted(row, row);
	}

	public void addElementDecls(ElementDecl[] elementDecls) {
		// New rows are only appended, so one event from the old size to the new last index covers
		// them all. For example, four rows plus three given items, one a duplicate, give an event
		// for rows 4 to 5.
		int first = m_elementDecls.size();
		for (int i = 0; i < elementDecls.length; i++) {
			if (elementDecls[i] != null && !m_elementDecls.contains(elementDecls[i])) {
				m_elementDecls.add(elementDecls[i]);
			}
		}
		int last = m_elementDecls.size() - 1;
		// When nothing was added, last equals first - 1 and no event is sent.
		if (last >= first) {
			fireTableRowsInserted(first, last);
		}
	}

	public void removeElementDecl(ElementDecl elementDecl) {
		int row = m_elementDecls.indexOf(elementDecl);
		if (row >= 0) {
			removeRow(row);
		}
	}

	public void removeRow(int row) {
		// The declaration at the row is looked up first and then removed from the list by value.
		m_elementDecls.remove(m_elementDecls.get(row));
		fireTableRowsDeleted(row, row);
	}

	/**
	 * 指定した行を削除します。行の番号は削除前の番号で、順序は問いません。
	 */
	public void removeRows(int[] rows) {
		// All declarations are collected before any removal, because removing one shifts later
		// indexes. For list [A, B, C] and rows {2, 0}, A and C are removed and B remains.
		ElementDecl[] decls = new ElementDecl[rows.length];
		for (int i = 0; i < rows.length; i++) {
			decls[i] = m_elementDecls.get(rows[i]);
		}
		for (int i = 0; i < decls.length; i++) {
			m_elementDecls.remove(decls[i]);
		}
		// The removed rows may be scattered, so a single full data change replaces per-row
		// deletion events.
		fireTableDataChanged();
	}

	/**
	 * 要素宣言の値が変わったことを通知し、その行を再表示させます。
	 */
	public void elementDeclUpdated(ElementDecl elementDecl) {
		// Declarations not in the list are ignored.
		int row = m_elementDecls.indexOf(elementDecl);
		if (row >= 0) {
			fireTableRowsUpdated(row, row);
		}
	}

	public void elementDeclsUpdated(ElementDecl[] elementDecls) {
		for (int i = 0; i < elementDecls.length; i++) {
			elementDeclUpdated(elementDecls[i]);
		}
	}

	// -------------------------------------------------------------------
	// cells
	// -------------------------------------------------------------------

	public Object getValueAt(int row, int column) {
		return getColumn(column).getValue(getElementDecl(row));
	}

	public void setValueAt(Object value, int row, int column) {
		getColumn(column).setValue(value, getElementDecl(row));
		// The whole row is refreshed rather than the single cell.
		fireTableRowsUpdated(row, row);
	}

	public boolean isCellEditable(int row, int column) {
		return getColumn(column).isCellEditable(getElementDecl(row));
	}

	public String getToolTipText(int row, int column) {
		return getColumn(column).getToolTipText(getElementDecl(row));
	}

	public boolean hasMultipleValues(int row, int column) {
		return getColumn(column).hasMultipleValues(getElementDecl(row));
	}

	// -------------------------------------------------------------------
	// paste
	// -------------------------------------------------------------------

	public ElementDeclListTablePasteListener getElementDeclListTablePasteListener() {
		return m_pasteListener;
	}

	public void setElementDeclListTablePasteListener(ElementDeclListTablePasteListener listener) {
		m_pasteListener = listener;
	}

	/**
	 * シートの値を指定した行と列のセルに貼り付けます。行と列の数がシートより多い場合は、
	 * シートを繰り返して使います(3行のシートを5行に貼ると、シートの0,1,2,0,1行目の値)。
	 * 編集できないセルと範囲外のセルは飛ばします。行ごとに、書き込む前に貼り付けのリスナーを
	 * 呼び出します。
	 *
	 * @param sheet 貼り付ける値
	 * @param rows 貼り付け先の行(モデルの行番号)
	 * @param columns 貼り付け先の列(モデルの列番号)
	 */
	public void paste(ObjectSheet sheet, int[] rows, int[] columns) {
		int sheetRows = sheet.getRowCount();
		int sheetColumns = sheet.getColumnCount();
		// An empty sheet ends the paste before any event is fired; the check also keeps the modulo
		// steps below from dividing by zero.
		if (sheetRows <= 0 || sheetColumns <= 0) {
			return;
		}
		// i and j are positions in the rows and columns arrays, not model indexes, and they pick
		// the sheet cell even when a row or column is skipped.
		for (int i = 0; i < rows.length; i++) {
			int row = rows[i];
			if (row < 0 || row >= getRowCount()) {
				continue;
			}
			ElementDecl elementDecl = getElementDecl(row);

			List values = new ArrayList();
			List targets = new ArrayList();
			for (int j = 0; j < columns.length; j++) {
				int column = columns[j];
				if (column < 0 || column >= getColumnCount()) {
					continue;
				}
				ElementDeclListTableColumn col = getColumn(column);
				if (!col.isCellEditable(elementDecl)) {
					continue;
				}
				// Skipped columns still use up their sheet column. With columns {1, 2, 3}, a
				// two-column sheet and column 2 read-only, column 1 gets sheet column 0 and column
				// 3 gets sheet column 0 again (2 % 2).
				values.add(sheet.getValue(i % sheetRows, j % sheetColumns));
				targets.add(col);
			}
			if (targets.isEmpty()) {
				continue;
			}

			// values and targets were filled together, so index j of both arrays refers to the
			// same cell.
			Object[] valueArray = values.toArray();
			ElementDeclListTableColumn[] columnArray =
				(ElementDeclListTableColumn[]) targets.toArray(new ElementDeclListTableColumn[targets.size()]);
			// The listener gets the same array that is written below, so any element it replaces
			// in valueArray is the value stored.
			if (m_pasteListener != null) {
				m_pasteListener.pasteRow(valueArray, columnArray, elementDecl);
			}
			for (int j = 0; j < columnArray.length; j++) {
				columnArray[j].setValue(valueArray[j], elementDecl);
			}
		}
		// One full data change covers the whole paste once the sheet is non-empty, even if no cell
		// was written.
		fireTableDataChanged();
	}
}
