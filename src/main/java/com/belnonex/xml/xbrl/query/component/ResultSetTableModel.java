/*
 * Adapts an XBRLResultSet to Swing's TableModel. Column and row counts come from the result set,
 * and each cell is read by moving the result set's cursor to the requested row. setResultSet
 * computes the display column names once and fires a structure change so the table rebuilds its
 * columns. clear drops the result set so the table shows no columns or rows.
 */
package com.belnonex.xml.xbrl.query.component;

import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.access.XBRLResultSetColumn;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

/**
 * 結果セットを表示するための TableModel
 * 
 */
public class ResultSetTableModel extends AbstractTableModel {

	/** カラム名(テーブル名つき) */
	private List columnNames;

	/** 結果セット */
	private XBRLResultSet resultSet;

	public ResultSetTableModel() {
		columnNames = new ArrayList();
	}

	/* (非 Javadoc)
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount() {
		if (resultSet != null) {
			return resultSet.getColumnCount();
		}
		return 0;
	}

	/* (非 Javadoc)
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount() {
		if (resultSet != null) {
			return resultSet.getRowCount();
		}
		return 0;
	}

	/* (非 Javadoc)
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		// Each cell read repositions the result set's shared cursor, so other code using the same
		// result set may find it on a different row afterwards.
		resultSet.move(rowIndex);
		return resultSet.getString(columnIndex);
	}

	/**
	 * 結果セットを返却します。
	 * 
	 * @return 結果セット
	 */
	public XBRLResultSet getResultSet() {
		return resultSet;
	}

	/**
	 * 結果セットを更新します。
	 * 
	 * @param resultSet 結果セット
	 */
	public void setResultSet(XBRLResultSet resultSet) {
		this.resultSet = resultSet;
		// resultSet must not be null here; to empty the table, call clear instead.
		columnNames.clear();
		// テーブル名とカラム名を突き合わせ、重複がある場合にカラム名に修飾する。
		Set duplicated = new HashSet();
		Set all = new HashSet();
		// The first pass collects names seen more than once; e.g. columns id from A, id from B and
		// name give duplicated {id}, so the second pass yields A.id, B.id and name.
		int c = resultSet.getColumnCount();
		for (int i=0; i<c; i++) {
			String name = resultSet.getColumn(i).getName();
			if (all.contains(name)) {
				duplicated.add(name);
			} else {
				all.add(name);
			}
		}
		c = resultSet.getColumnCount();
		for (int i=0; i<c; i++) {
			XBRLResultSetColumn column = resultSet.getColumn(i);
			String name = column.getName();
			// A duplicated column with no table name keeps its bare name, so equal headers can
			// still appear.
			if (column.getTableName() != null && duplicated.contains(name)) {
				columnNames.add(new StringBuffer().append(column.getTableName())
						.append(".")
						.append(name).toString());
			} else {
				columnNames.add(name);
			}
		}
		fireTableStructureChanged();
	}

	/* (非 Javadoc)
	 * @see javax.swing.table.TableModel#getColumnName(int)
	 */
	public String getColumnName(int column) {
		if (resultSet != null) {
			return (String)columnNames.get(column);
		} else {
			return null;
		}
	}

	/**
	 * 内容をクリアします。
	 */
	public void clear() {
		// columnNames is left as it is; getColumnName returns null while resultSet is null, so
		// stale names are not shown.
		resultSet = null;
		fireTableStructureChanged();
	}

}
