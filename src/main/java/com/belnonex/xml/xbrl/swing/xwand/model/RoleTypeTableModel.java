/*
 * Holds role-type rows of id, roleURI, definition and an array of usedOn QNames, and reports
 * additions, removals and cell changes to RoleTypeListener objects right after the matching table
 * event. setValueAt remembers the previous value of the last edited cell so that rollBack can
 * restore it. Additions are offered to listeners, which can reject them through the return value
 * of added. Started and ended notifications go out only when a caller invokes the dispatch
 * methods.
 */
package com.belnonex.xml.xbrl.swing.xwand.model;

import com.belnonex.xml.xbrl.swing.table.ScalableTableModel;
import com.belnonex.xml.xbrl.swing.xwand.event.RoleTypeEvent;
import com.belnonex.xml.xbrl.swing.xwand.event.RoleTypeListener;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

import java.util.ArrayList;
import java.util.Arrays;

public final class RoleTypeTableModel extends ScalableTableModel {
  private static final long serialVersionUID = -8120016893951384375L;

  private static final String[] columnNames = {
      "id", "roleURI", "definition", "usedOn"};

  private static final Class[] columnClasses = {
      String.class, String.class, String.class, QName[].class
  };

  private ArrayList m_rows = new ArrayList();

  private ArrayList m_roleTypeListenerList = new ArrayList();

  /**
   * State of the most recent setValueAt, used by rollBack; before any edit these are row 0, column
   * 0 and null.
   */
  private int m_oldRow;
  private int m_oldCol;
  private Object m_oldValue;

  public int getColumnCount() {
    return columnNames.length;
  }

  public String getColumnName(int column) {
    return columnNames[column];
  }

  public Object getValueAt(int row, int col) {
    return ((ArrayList)m_rows.get(row)).get(col);
  }

  public int getRowCount() {
    return m_rows.size();
  }

  /**
   * The usedOn column holds a QName array and is never editable in a cell; the first three columns
   * follow the base class rule.
   */
  public boolean isCellEditable(int rowIndex, int columnIndex) {
    return (columnIndex < 3 && super.isCellEditable(rowIndex, columnIndex));
  }

  public void setValueAt(Object value, int row, int col) {
    // Text columns accept any object and store its toString, so an Integer 5 is stored as "5";
    // null stays null.
    if ((col < 3) && (value != null) && (!(value instanceof String))) {
      value = value.toString();
    }
    ArrayList rowData = (ArrayList)m_rows.get(row);
    m_oldValue = rowData.get(col);
    m_oldRow = row;
    m_oldCol = col;
    rowData.set(col, value);
    fireTableCellUpdated(row, col);
    fireChanged(new int[] {row}, col);
  }

  /**
   * Goes through setValueAt, which records the value being replaced, so a second rollBack swaps
   * the cell back: after editing id "a" to "b", one rollBack restores "a" and the next restores
   * "b". Each rollBack also fires table and listener events.
   */
  public void rollBack() {
    setValueAt(m_oldValue, m_oldRow, m_oldCol);
  }

  public Class getColumnClass(int columnIndex) {
    return columnClasses[columnIndex];
  }

  public boolean addRoleType(
          String id, String roleURI, String definition, QName[] usedOns) {
    int row = m_rows.size();
    ArrayList rowData = new ArrayList();
    rowData.add(id);
    rowData.add(roleURI);
    rowData.add(definition);
    rowData.add(usedOns);
    m_rows.add(rowData);
    fireTableRowsInserted(row, row);
    // The row is already stored and its insert event already fired, and it stays whether or not a
    // listener rejects it.
    return fireAdded(new int[] {row});
  }

  public boolean removeRoleType(int row) {
    if (m_rows.remove(row) != null) {
      fireTableRowsDeleted(row, row);
      fireRemoved(new int[] {row});
      return true;
    }
    return false;
  }

  public void removeRoleTypes(int[] rows) {
    // Sorts the caller's array in place, then removes from the highest index down so each removal
    // leaves the lower pending indices unchanged; for rows {3, 1}, row 3 goes first and row 1
    // still names the same row.
    Arrays.sort(rows);
    int count = rows.length;
    for (int i = count - 1; i >= 0; i--) {
      int row = rows[i];
      m_rows.remove(row);
      fireTableRowsDeleted(row, row);
    }
    if (rows.length > 0) {
      // Each row is reported to the table as it is removed. An empty array fires nothing.
      fireRemoved(rows);
    }
  }

  public String getId(int row) {
    return (String)getValueAt(row, 0);
  }

  public void setId(int row, String id) {
    setValueAt(id, row, 0);
  }

  public String getRoleURI(int row) {
    return (String)getValueAt(row, 1);
  }

  public void setRoleURI(int row, String roleURI) {
    setValueAt(roleURI, row, 1);
  }

  public String getDefinition(int row) {
    return (String)getValueAt(row, 2);
  }

  public void setDefinition(int row, String definition) {
    setValueAt(definition, row, 2);
  }

  public QName[] getUsedOns(int row) {
    return (QName[])getValueAt(row, 3);
  }

  public void setUsedOns(int row, QName[] usedOns) {
    setValueAt(usedOns, row, 3);
  }

  public RoleTypeListener[] getRoleTypeListeners() {
    RoleTypeListener[] listeners =
        new RoleTypeListener[m_roleTypeListenerList.size()];
    m_roleTypeListenerList.toArray(listeners);
    return listeners;
  }

  public void addRoleTypeListener(RoleTypeListener listener) {
    if (!m_roleTypeListenerList.contains(listener)) {
      m_roleTypeListenerList.add(listener);
    }
  }

  public void removeRoleTypeListener(RoleTypeListener listener) {
    m_roleTypeListenerList.remove(listener);
  }

  /**
   * Sends started with type 0 and the given rows to each listener; dispatchEnded does the same
   * with ended.
   */
  public void dispatchStarted(int[] rows) {
    int type = 0;
    for (int i = 0; i < m_roleTypeListenerList.size(); i++) {
      ((RoleTypeListener)m_roleTypeListenerList.get(i))
          .started(new RoleTypeEvent(this, type, rows));
    }
  }

  public void dispatchEnded(int[] rows) {
    int type = 0;
    for (int i = 0; i < m_roleTypeListenerList.size(); i++) {
      ((RoleTypeListener)m_roleTypeListenerList.get(i))
          .ended(new RoleTypeEvent(this, type, rows));
    }
  }

  // Returns false if any listener rejected the addition.
  private boolean fireAdded(int[] rows) {
    boolean veto = false;
    int type = 0;
    for (int i = 0; i < m_roleTypeListenerList.size(); i++) {
      // The compound |= always evaluates the call, so every listener is notified even after one
      // has rejected.
      veto |= !((RoleTypeListener)m_roleTypeListenerList.get(i))
          .added(new RoleTypeEvent(this, type, rows));
    }
    return !veto;
  }

  private void fireRemoved(int[] rows) {
    int type = 0;
    for (int i = 0; i < m_roleTypeListenerList.size(); i++) {
      ((RoleTypeListener)m_roleTypeListenerList.get(i))
          .removed(new RoleTypeEvent(this, type, rows));
    }
  }

  // Event type is the column index plus one; 0 for an unknown column.
  private void fireChanged(int[] rows, int col) {
    int type = 0;
    switch (col) {
    case 0:
      type = 1;
      break;
    case 1:
      type = 2;
      break;
    case 2:
      type = 3;
      break;
    case 3:
      type = 4;
      break;
    }
    // Every listener gets its own event, but all of them share the same rows array.
    for (int i = 0; i < m_roleTypeListenerList.size(); i++) {
      ((RoleTypeListener)m_roleTypeListenerList.get(i))
          .changed(new RoleTypeEvent(this, type, rows));
    }
  }
}
