/*
 * Keeps a growing list of parts, each row a QName part name and a String value, and turns its own
 * table events into PartListener calls. The constructor registers the model as its own
 * TableModelListener, so each fireTable* call made by addPart, removePart or setValueAt comes back
 * into tableChanged. That method maps updates to changed, inserts to added and deletes to removed.
 */
package com.belnonex.xml.xbrl.swing.xwand.model;

import com.belnonex.xml.xbrl.swing.table.ScalableTableModel;
import com.belnonex.xml.xbrl.swing.xwand.event.PartEvent;
import com.belnonex.xml.xbrl.swing.xwand.event.PartListener;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

import java.util.ArrayList;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public final class PartTableModel extends ScalableTableModel
    implements TableModelListener {
  private static final String[] columnNames = {"part", "value"};

  private static final Class[] columnClasses = {
      QName.class, String.class
  };

  /**
   * Each element is a two-item ArrayList: index 0 is the part name, index 1 the value.
   */
  private ArrayList m_rows = new ArrayList();

  private ArrayList m_partListenerList = new ArrayList();

  public PartTableModel() {
    addTableModelListener(this);
  }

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

  public void setValueAt(Object value, int row, int col) {
    ((ArrayList)m_rows.get(row)).set(col, value);
    // This event reaches tableChanged through the self-registration in the constructor and becomes
    // a changed notification.
    fireTableCellUpdated(row, col);
  }

  public Class getColumnClass(int columnIndex) {
    return columnClasses[columnIndex];
  }

  public void addPart(QName partName, String value) {
    int row = m_rows.size();
    ArrayList rowData = new ArrayList();
    rowData.add(partName);
    rowData.add(value);
    m_rows.add(rowData);
    fireTableRowsInserted(row, row);
  }

  public boolean removePart(int row) {
    // ArrayList.remove(int) throws IndexOutOfBoundsException for a row outside 0 to size minus one
    // rather than returning null.
    if (m_rows.remove(row) != null) {
      fireTableRowsDeleted(row, row);
      return true;
    }
    return false;
  }

  public QName getPartName(int row) {
    return (QName)getValueAt(row, 0);
  }

  public void setPartName(int row, QName partName) {
    setValueAt(partName, row, 0);
  }

  public String getValue(int row) {
    return (String)getValueAt(row, 1);
  }

  public void setValue(int row, String value) {
    setValueAt(value, row, 1);
  }

  public PartListener[] getPartListeners() {
    PartListener[] listeners = new PartListener[m_partListenerList.size()];
    m_partListenerList.toArray(listeners);
    return listeners;
  }

  public void addPartListener(PartListener listener) {
    if (!m_partListenerList.contains(listener)) {
      m_partListenerList.add(listener);
    }
  }

  public void removePartListener(PartListener listener) {
    m_partListenerList.remove(listener);
  }

  public void tableChanged(TableModelEvent e) {
    if (e.getType() == TableModelEvent.UPDATE) {
      int type = 0;
      // For the single-row events this model raises, the last row is the row that was edited.
      int row = e.getLastRow();
      int col = e.getColumn();
      // Event type is the column index plus one; an update whose column is
      // TableModelEvent.ALL_COLUMNS leaves it at 0.
      switch (col) {
      case 0:
        type = 1;
        break;
      case 1:
        type = 2;
        break;
      }
      for (int i = 0; i < m_partListenerList.size(); i++) {
        ((PartListener)m_partListenerList.get(i))
            .changed(new PartEvent(this, type, row));
      }
    } else if (e.getType() == TableModelEvent.INSERT) {
      // Inserts and deletes carry type 0 and only the row.
      int type = 0;
      int row = e.getLastRow();
      for (int i = 0; i < m_partListenerList.size(); i++) {
        ((PartListener)m_partListenerList.get(i))
            .added(new PartEvent(this, type, row));
      }
    } else if (e.getType() == TableModelEvent.DELETE) {
      int type = 0;
      int row = e.getLastRow();
      for (int i = 0; i < m_partListenerList.size(); i++) {
        ((PartListener)m_partListenerList.get(i))
            .removed(new PartEvent(this, type, row));
      }
    }
  }
}
