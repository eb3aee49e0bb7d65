/*
 * Holds the task-list rows for a JTable in two index-aligned lists: m_rows keeps a [level, error]
 * Vector per row for display, and m_errorList keeps each ClassifiedError and supplies the
 * per-level counts. addError and removeError change both lists and then fire row events. Every
 * method is synchronized on the model.
 */
package com.belnonex.xml.xbrl.swing.panel;

import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.util.error.ClassifiedError;
import com.belnonex.xml.xbrl.util.error.ClassifiedErrorList;
import com.belnonex.xml.xbrl.util.error.ErrorLevel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.util.Vector;

/**
 * タスクリストのテーブルモデル.
 * 
 */
public class TaskListTableModel extends javax.swing.table.AbstractTableModel {

	/**
	 * Column 0 has the header "-"; column 1's header comes from the resource bundle.
	 */
	private static final String[] columnNames;
	private static final Class [] columnClasses;
	
	static {
		// Static blocks run in textual order, so the bundle is registered before the next block
		// calls createMessage.
		MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
	}

	static {
		columnNames =  new String[] {
				"-",
				MessageCreator.createMessage("swing.labelErrorMsg")
		};

		// JTable picks a default renderer by these classes, which TaskListPanel maps to its
		// renderer.
		columnClasses = new Class[] {
				ErrorLevel.class,
				Throwable.class};

	}
	
	/**
	 * One two-element Vector per row: the level at index 0 and the Throwable at index 1.
	 */
	private Vector m_rows = new Vector();
	/**
	 * Must stay in the same order as m_rows, because getError(i) is used for the row i the table
	 * shows.
	 */
	private ClassifiedErrorList m_errorList = new ClassifiedErrorList();

	/**
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public synchronized int getColumnCount() {
		return columnNames.length;
	}

	/**
	 * @see javax.swing.table.TableModel#getColumnName(int)
	 */
	public synchronized String getColumnName(int column) {
		return columnNames[column];
	}

	/**
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public synchronized Object getValueAt(int rowIndex, int columnIndex) {
		// A row or column beyond the stored data yields null instead of an exception.
		if (rowIndex >= m_rows.size()) {
			return null;
		}

		Vector v = (Vector) m_rows.get(rowIndex);

		if (columnIndex >= v.size()) {
			return null;
		}

		return v.get(columnIndex);
	}

	/**
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public synchronized int getRowCount() {
		return m_rows.size();
	}

	/**
	 * @see javax.swing.table.TableModel#isCellEditable(int, int)
	 */
	public synchronized boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	/**
	 * @see javax.swing.table.TableModel#setValueAt(Object, int, int)
	 */
	public synchronized void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		((Vector) m_rows.get(rowIndex)).set(columnIndex, aValue);
		// Only the display Vector is changed; getError keeps returning the original
		// ClassifiedError.
		fireTableCellUpdated(rowIndex, columnIndex);
	}

	/**
	 * @see javax.swing.table.TableModel#getColumnClass(int)
	 */
	public synchronized Class getColumnClass(int columnIndex) {
		return columnClasses[columnIndex];
	}

	public synchronized void addError(ClassifiedError ex) {
		// The new row's index is the size before it is appended.
		int rowIndex = m_rows.size();
		Vector v = new Vector();
		v.add(ex.getLevel());
		v.add(ex.getError());
		m_rows.add(v);
		m_errorList.add(ex);
		fireTableRowsInserted(rowIndex, rowIndex);
	}

	public synchronized boolean removeError(int index) {
		// Removes the same index from both lists and fires a delete event only after both
		// removals.
		if (m_rows.remove(index) != null && m_errorList.remove(index) != null) {
			fireTableRowsDeleted(index, index);
		} else {
			return false;
		}

		return true;
	}

	public synchronized ClassifiedError getError(int index) {
		// Returns the full ClassifiedError, not just the two displayed values.
		return m_errorList.get(index);
	}

	public synchronized int getFatalErrorCount() {
		// Counts come from m_errorList.
		return m_errorList.getFatalErrorCount();
	}

	public synchronized int getErrorCount() {
		return m_errorList.getErrorCount();
	}

	public synchronized int getWarningCount() {
		return m_errorList.getWarningCount();
	}

}
