/*
 * Holds user attributes as name/value rows for a table. Each add, remove and change fires the
 * matching Swing table event and then notifies every registered UserAttrListener. setValueAt
 * records the last overwritten cell and its old value, so rollBack can restore one step. rollBack
 * itself goes through setValueAt, so it fires events and becomes the new undo point.
 */
package com.belnonex.xml.xbrl.swing.xwand.model;

import com.belnonex.xml.xbrl.swing.table.ScalableTableModel;
import com.belnonex.xml.xbrl.swing.xwand.event.UserAttrEvent;
import com.belnonex.xml.xbrl.swing.xwand.event.UserAttrListener;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

import java.util.ArrayList;

public final class UserAttrTableModel extends ScalableTableModel {
        static{
            MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
        }

	private static final String[] COLUMN_NAMES = {
		MessageCreator.createMessage("tableHeader.attrNname"),
		MessageCreator.createMessage("tableHeader.attrValue")
	};
	private static final Class[] COLUMN_CLASSES =
	{QName.class, String.class};

	private ArrayList m_rows = new ArrayList();
	private ArrayList m_userAttrListenerList = new ArrayList();

	/**
	 * Undo record for the last setValueAt call. The value -1 means nothing has been set yet, and
	 * rollBack then does nothing.
	 */
	private int m_oldRow = -1;
	private int m_oldCol = -1;
	private Object m_oldValue;
	
	/* (§ JavadocD)
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount() {
		return COLUMN_NAMES.length;
	}

	/* (§ JavadocD)
	 * @see javax.swing.table.TableModel#getColumnName(int)
	 */
	public String getColumnName(int columnIndex) {
		return COLUMN_NAMES[columnIndex];
	}

	/* (§ JavadocD)
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		return ((ArrayList)m_rows.get(rowIndex)).get(columnIndex);
	}

	/* (§ JavadocD)
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount() {
		return m_rows.size();
	}

	/* (§ JavadocD)
	 * @see javax.swing.table.TableModel#isCellEditable(int, int)
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return (columnIndex == 1 && super.isCellEditable(rowIndex, columnIndex));
	}

	/* (§ JavadocD)
	 * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
	 */
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		ArrayList row = ((ArrayList)m_rows.get(rowIndex));
		// The old value is taken before the set. Calling rollBack twice therefore swaps the two
		// values back and forth.
		m_oldValue = row.get(columnIndex);
		m_oldRow = rowIndex;
		m_oldCol = columnIndex;
		row.set(columnIndex, aValue);
		fireTableCellUpdated(rowIndex, columnIndex);
		changed(new int[]{rowIndex}, columnIndex);
	}

	/* (§ JavadocD)
	 * @see javax.swing.table.TableModel#getColumnClass(int)
	 */
	public Class getColumnClass(int columnIndex) {
		return COLUMN_CLASSES[columnIndex];
	}
	
	public void rollBack() {
		// The restore is skipped when the recorded cell is out of range, as in the initial -1
		// state or after the table has shrunk below the recorded row.
		if (m_oldRow < 0 || m_oldRow >= getRowCount())
			return;
		if (m_oldCol < 0 || m_oldCol >= getColumnCount())
			return;
		setValueAt(m_oldValue,m_oldRow,m_oldCol);
	}

	public void addAttribute(QName qName, String value) {
		int n = m_rows.size();
		
		ArrayList row = new ArrayList();
		row.add(qName);
		row.add(value);
		
		m_rows.add(row);
		// The new row's index equals the old size, so n is both the inserted range and the index
		// sent to listeners.
		fireTableRowsInserted(n, n);
		
		added(new int[]{n});
	}
	
	public boolean removeAttribute(int row) {
		// List.remove(int) throws on an out-of-range index, so false comes back only if the stored
		// row was null.
		Object r = m_rows.remove(row);
		if (r != null) {
			fireTableRowsDeleted(row, row);
			removed(new int[] {row});
			return true;
		}
		return false;
	}
	
	public void removeAttributes(int rows[]) {
		// Removal walks the array from its end. With ascending input such as {1, 3}, row 3 goes
		// first, so index 1 still names the same row.
		for (int i = rows.length - 1; i >= 0; i--) {
			int row = rows[i];
			m_rows.remove(row);
			fireTableRowsDeleted(row, row);
		}
		
		if (rows.length > 0) {
			// Each row is reported to the table as it is removed. An empty array fires nothing.
			removed(rows);
		}
	}
	
	public QName getAttrName(int row) {
		return (QName)getValueAt(row, 0);
	}
	
	public void setAttrName(int row, QName qName) {
		setValueAt(qName, row, 0);
	}
	
	public String getAttrValue(int row) {
		return (String)getValueAt(row, 1);
	}
	
	public void setAttrValue(int row, String value) {
		setValueAt(value, row, 1);
	}
	
	public UserAttrListener[] getUserAttrListeners() {
		UserAttrListener[] listeners = new UserAttrListener[m_userAttrListenerList.size()];
		m_userAttrListenerList.toArray(listeners);
		return listeners;
	}
	
	/**
	 * A listener that is already registered is not added again, so it gets each event once.
	 */
	public void addUserAttrListener(UserAttrListener listener) {
		if (!m_userAttrListenerList.contains(listener))
			m_userAttrListenerList.add(listener);
	}
	
	public void removeUserAttrListener(UserAttrListener listener) {
		m_userAttrListenerList.remove(listener);
	}
	
	private void added(int rows[]) {
		int command = 0;
		UserAttrEvent e;
		// A new event is built for each listener, with command 0 for both add and remove.
		for (int i = 0; i < m_userAttrListenerList.size(); i++) {
			e = new UserAttrEvent(this, command, rows);
			((UserAttrListener)m_userAttrListenerList.get(i)).added(e);
		}
	}

	private void removed(int rows[]) {
		int command = 0;
		UserAttrEvent e;
		for (int i = 0; i < m_userAttrListenerList.size(); i++) {
			e = new UserAttrEvent(this, command, rows);
			((UserAttrListener)m_userAttrListenerList.get(i)).removed(e);
		}
	}

	private void changed(int rows[], int column) {
		// event command: 1 for a name change, 2 for a value change
		int command = 0;
		// Any column other than 0 or 1 leaves the command at 0.
		switch (column) {
			case 0:
				command = 1;
				break;
			case 1:
				command = 2;
				break;
		}
		
		UserAttrEvent e;
		for (int i = 0; i < m_userAttrListenerList.size(); i++) {
			e = new UserAttrEvent(this, command, rows);
			((UserAttrListener)m_userAttrListenerList.get(i)).changed(e);
		}
	}

}
