package com.belnonex.xml.xbrl.xwexplorer.model;

import com.belnonex.xml.xbrl.swing.table.ScalableTableModel;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.event.FolderEvent;
import com.belnonex.xml.xbrl.xwexplorer.event.FolderListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Table model of folder list.
 *
 *
 */
public final class FolderListTableModel extends ScalableTableModel {
	private static final long serialVersionUID = 6500641839474460371L;

	private List m_listenerList;
	static {
		// Static initializers run in textual order, so this block must stay above COLUMN_NAMES.
		// The bundle has to be registered before the "label.folder" message is created.
		MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
	}
	private static final String[] COLUMN_NAMES = { MessageCreator
			.createMessage("label.folder") };
	private static final Class[] COLUMN_CLASSES = { String.class };

	/**
	 * Each row is its own ArrayList of cell values. There is one column, the folder path.
	 */
	private ArrayList m_rows;

	/**
	 * Create an instance of <code>FolderListTableModel</code>.
	 */
	public FolderListTableModel() {
		super();
		m_listenerList = new ArrayList();
		m_rows = new ArrayList();
	}

	public int getColumnCount() {
		return COLUMN_NAMES.length;
	}

	public String getColumnName(int column) {
		return COLUMN_NAMES[column];
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		return ((ArrayList) m_rows.get(rowIndex)).get(columnIndex);
	}

	public int getRowCount() {
		return m_rows.size();
	}

	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		((ArrayList) m_rows.get(rowIndex)).set(columnIndex, value);
		fireTableCellUpdated(rowIndex, columnIndex);
	}

	public Class getColumnClass(int columnIndex) {
		return COLUMN_CLASSES[columnIndex];
	}

	/**
	 * Get the folder path specified by specified index.
	 *
	 * @param index
	 *            the row index.
	 *
	 * @return the folder path.
	 */
	public String getFolder(int index) {
		return (String) getValueAt(index, 0);
	}

	/**
	 * Add a folder path of a row.
	 *
	 * @param folder
	 *            a folder path of a row.
	 */
	public void addFolder(String folder) {
		int row = m_rows.size();

		ArrayList rowValues = new ArrayList();
		rowValues.add(folder);

		m_rows.add(rowValues);

		fireTableRowsInserted(row, row);
	}

	/**
	 * Remove a folder path of a row.
	 *
	 * @param index
	 *            a row index.
	 *
	 * @return <code>true</code> if a folder path is removed.
	 *         <code>false</code> otherwise.
	 */
	public boolean removeFolder(int index) {
		// List.remove(int) throws on an out-of-range index instead of returning null. Rows added
		// by addFolder are never null, so a valid index returns true.
		if (m_rows.remove(index) != null) {
			fireTableRowsDeleted(index, index);
			removed(new int[] { index });
			return true;
		}
		return false;
	}

	/**
	 * Remove folder paths of rows.
	 *
	 * @param indexes
	 *            row indexes.
	 */
	public void removeFolders(int[] indexes) {
		// Removes from the last entry backwards so earlier removals do not shift the remaining
		// indexes. This holds when indexes is sorted ascending.
		for (int i = indexes.length - 1; i >= 0; i--) {
			int row = indexes[i];
			m_rows.remove(row);
			fireTableRowsDeleted(row, row);
		}
		// An empty array changes nothing and notifies no listener.
		if (indexes.length > 0) {
			removed(indexes);
		}
	}

	/**
	 * Clear the all rows of folder path.
	 */
	public void clear() {
		int length = getRowCount();
		m_rows.clear();
		if (length > 0) {
			fireTableRowsDeleted(0, length - 1);
		}
	}

	/**
	 * Get folder listeners.
	 *
	 * @return folder listeners.
	 */
	public FolderListener[] getFolderListeners() {
		FolderListener[] listeners = new FolderListener[m_listenerList.size()];
		// Returns a fresh array on each call. Changing that array does not change registration.
		m_listenerList.toArray(listeners);
		return listeners;
	}

	/**
	 * Add a folder listener.
	 *
	 * @param l
	 *            a folder listener.
	 */
	public void addFolderListener(FolderListener l) {
		// Duplicate registrations are ignored, so each listener is told once per removal.
		if (!m_listenerList.contains(l)) {
			m_listenerList.add(l);
		}
	}

	/**
	 * Remove a folder listener.
	 *
	 * @param l
	 *            a folder listener.
	 */
	public void removeFolderListener(FolderListener l) {
		m_listenerList.remove(l);
	}

	private void removed(int[] indexes) {
		Object source = this;
		int id = 0;

		// Each listener gets its own event object, with id 0 and the removed indexes.
		for (int i = 0; i < m_listenerList.size(); i++) {
			((FolderListener) m_listenerList.get(i)).removed(new FolderEvent(
					source, id, indexes));
		}
	}
}
