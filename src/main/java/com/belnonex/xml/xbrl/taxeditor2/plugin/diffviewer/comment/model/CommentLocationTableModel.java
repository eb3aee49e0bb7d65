/*
 * Holds the rows of a read-only three-column table of comment locations: a file, a comment count
 * kept as text, and a Short status code. Rows are appended and removed through addCommentLocation
 * and removeCommentLocation, each of which fires the matching table event so attached views
 * refresh. getSystemId and getStatus read columns 0 and 2 of a row.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.comment.model;

import com.belnonex.xml.xbrl.swing.table.ScalableTableModel;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.XBRLDiffViewerPlugin;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.res.DiffViewerResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.util.ArrayList;

public class CommentLocationTableModel extends ScalableTableModel {

	private static final long serialVersionUID = -1069268004209677309L;

	/**
	 * Status codes stored in column 2; the edit panel compares them with equals.
	 */
	public static final Short STATUS_OK = Short.valueOf("0"); //$NON-NLS-1$
	public static final Short STATUS_EDITING = Short.valueOf("1"); //$NON-NLS-1$
	public static final Short STATUS_NOT_FOUND = Short.valueOf("2"); //$NON-NLS-1$
	public static final Short STATUS_OVERDUE = Short.valueOf("3"); //$NON-NLS-1$
	public static final Short STATUS_REMAINING_TIME = Short.valueOf("4"); //$NON-NLS-1$

	static {
		// This block comes before columnNames in source order, so both bundles are registered
		// before the header messages are created during class initialization.
		MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(
			DiffViewerResourceKeys.RESOURCE_NAME,
			XBRLDiffViewerPlugin.class.getClassLoader());
	}
	
	/**
	 * Header labels are resolved once at class load; their index order must match columnClasses
	 * and the value order in each row list.
	 */
	private static final String[] columnNames = {
		/* 0 */ MessageCreator.createMessage("label.file"), //$NON-NLS-1$
		/* 1 */ MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.commentCount"), //$NON-NLS-1$
		/* 2 */ MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.status"), //$NON-NLS-1$
	};

	private static final Class[] columnClasses = {
		/* 0 */ String.class,
		/* 1 */ String.class,
		/* 2 */ Short.class,
	};
	
	/**
	 * Holds one ArrayList per row, with file, count and status in column order; getValueAt,
	 * getSystemId and getStatus all assume this shape.
	 */
	private ArrayList m_rows = new ArrayList();
	
	public CommentLocationTableModel() {
	}

	public int getColumnCount() {
		return columnNames.length;
	}
	
	public String getColumnName(int column) {
		return columnNames[column];
	}
	
	public Object getValueAt(int row, int column) {
		return ((ArrayList)m_rows.get(row)).get(column);
	}
	
	public int getRowCount() {
		return m_rows.size();
	}
	
	public boolean isCellEditable(int row, int column) {
		return false;
	}
	
	/**
	 * Although isCellEditable refuses user edits, code can still replace a value here; the row
	 * list is changed in place and one cell-updated event is fired.
	 */
	public void setValueAt(Object data, int row, int column) {
		((ArrayList)m_rows.get(row)).set(column, data);
		fireTableCellUpdated(row, column);
	}
	
	public Class getColumnClass(int index) {
		return columnClasses[index];
	}
	
	public String getSystemId(int row) {
		return (String)getValueAt(row, 0);
	}
	
	public Short getStatus(int row) {
		return (Short)getValueAt(row, 2);
	}
	
	/**
	 * Appends at the end, so the new row's index equals the old size; for example, with 3 rows the
	 * row goes to index 3 and rowsInserted(3, 3) is fired.
	 */
	public void addCommentLocation(String file, String count, Short status) {
		int index = m_rows.size();
		ArrayList rec = new ArrayList();
		rec.add(file);
		rec.add(count);
		rec.add(status);
		m_rows.add(rec);
		fireTableRowsInserted(index, index);
	}
	
	/**
	 * An out-of-range index makes ArrayList.remove throw IndexOutOfBoundsException, so no delete
	 * event fires; otherwise the later rows shift up by one.
	 */
	public boolean removeCommentLocation(int index) {
		Object removed = m_rows.remove(index);
		if (removed != null) {
			fireTableRowsDeleted(index, index);
			return true;
		} else {
			return false;
		}
	}
}
