/*
 * Presents Action objects as a read-only table, one row per action, with its ID, its labels and
 * how many events it holds. Rows stay in insertion order in a private list. addComponent appends a
 * row and removeComponent deletes one by position, and each fires the matching single-row event so
 * views refresh.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.model;

import com.belnonex.xml.xbrl.ver.base.Action;
import com.belnonex.xml.xbrl.ver.gnl.GenericLabel;

import java.util.ArrayList;
import java.util.List;

public final class ActionTableModel
    extends TableModelBase {
  private static final long serialVersionUID           = 3592600917019468459L;

  private static final String[] columnNames            = new String[] {
      "ID",
      "Label",
      "Events"};
  /**
   * Entries must line up index by index with columnNames.
   */
  private static final Class[] columnClasses           = new Class[] {
      String.class,
      GenericLabel[].class,
      Integer.class};

  /**
   * Holds Action objects only, since getValueAt casts each entry back to Action.
   */
  private List    m_rows                               = new ArrayList();

  public ActionTableModel() {
    // NOP
  }

  public int getColumnCount() {
    return columnNames.length;
  }

  public String getColumnName(int columnIdx) {
    return columnNames[ columnIdx ];
  }

  public Object getValueAt(int rowIndex,
                           int columnIdx) {

    Action action = (Action)m_rows.get(rowIndex);

    if(columnIdx == 0) {
      return action.getId();
    }
    else if(columnIdx == 1) {
      return this.getLabels(action);
    }
    else if(columnIdx == 2) {
      // Shows a count rather than the events themselves, so an action with three events shows 3.
      return new Integer(action.getEvents().size());
    }
    return null;
  }

  public int getRowCount() {
    return m_rows.size();
  }

  public Class getColumnClass(int columnIdx) {
    return columnClasses[ columnIdx ];
  }

  public void addComponent(Action action) {
    // The index is read before the add, so the fired event names the new last row.
    int rowIndex = m_rows.size();
    m_rows.add(action);
    this.fireTableRowsInserted(rowIndex,
                               rowIndex);
  }

  public boolean removeComponent(int rowIndex) {
    boolean valid = false;
    // An index outside the list makes List.remove throw. False comes back only when the stored
    // entry was null, and then no delete event is fired.
    if(m_rows.remove(rowIndex) != null) {
      this.fireTableRowsDeleted(rowIndex,
                                rowIndex);
      valid = true;
    }
    return valid;
  }
}
