/*
 * Presents Assignment objects as a read-only table, one row per assignment, with its ID, its
 * labels and the number of actions found for it. Rows live in an insertion-ordered list.
 * addComponent appends and removeComponent deletes by position, each firing a row event for the
 * single affected index.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.model;

import com.belnonex.xml.xbrl.ver.base.Assignment;
import com.belnonex.xml.xbrl.ver.gnl.GenericLabel;
import com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.util.VersioningReportPluginUtils;

import java.util.ArrayList;
import java.util.List;

public final class AssignmentTableModel
    extends TableModelBase {
  private static final long serialVersionUID           = 3592600917019468459L;

  private static final String[] columnNames            = new String[] {
      "ID",
      "Label",
      "Actions"};
  /**
   * Entries must line up index by index with columnNames.
   */
  private static final Class[] columnClasses           = new Class[] {
      String.class,
      GenericLabel[].class,
      Integer.class};

  /**
   * Stores Assignment objects only, because getValueAt casts every entry back to Assignment.
   */
  private List    m_rows                               = new ArrayList();

  public AssignmentTableModel() {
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

    Assignment assignment = (Assignment)m_rows.get(rowIndex);

    if(columnIdx == 0) {
      return assignment.getId();
    }
    else if(columnIdx == 1) {
      return this.getLabels(assignment);
    }
    else if(columnIdx == 2) {
      // The count comes from the plugin utility's action lookup for this assignment, so an
      // assignment with two actions shows 2.
      return new Integer(VersioningReportPluginUtils.getActions(assignment).size());
    }
    // Any column index past 2 yields null.
    return null;
  }

  public int getRowCount() {
    return m_rows.size();
  }

  public Class getColumnClass(int columnIdx) {
    return columnClasses[ columnIdx ];
  }

  public void addComponent(Assignment assignment) {
    int rowIndex = m_rows.size();
    m_rows.add(assignment);
    this.fireTableRowsInserted(rowIndex,
                               rowIndex);
  }

  /**
   * An index outside the list makes List.remove throw. False comes back only when the stored entry
   * was null, and then no delete event is fired.
   */
  public boolean removeComponent(int rowIndex) {
    boolean valid = false;
    if(m_rows.remove(rowIndex) != null) {
      this.fireTableRowsDeleted(rowIndex,
                                rowIndex);

      valid = true;
    }
    return valid;
  }
}
