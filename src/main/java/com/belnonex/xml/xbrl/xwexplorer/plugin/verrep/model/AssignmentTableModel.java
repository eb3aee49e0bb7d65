package com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.model;

import com.belnonex.xml.xbrl.ver.base.Assignment;
import com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.util.VersioningReportPluginUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Read-only table with one row per added Assignment, in insertion order. The columns are the ID,
 * the labels and the number of actions.
 */
public final class AssignmentTableModel
    extends TableModelBase {
  private static final long serialVersionUID           = 3592600917019468459L;

  private static final String[] columnNames            = new String[] {
      "ID",
      "Label",
      "Actions"};
  /**
   * Entries must line up index by index with columnNames. Each class is loaded at most once and
   * cached in the static fields below.
   */
  private static final Class[] columnClasses           = new Class[] {
      (AssignmentTableModel.class$java$lang$String == null ?
       AssignmentTableModel.class$java$lang$String = loadClass("java.lang.String") :
       AssignmentTableModel.class$java$lang$String),
      (AssignmentTableModel.array$Lcom$fujitsu$xml$xbrl$ver$gnl$GenericLabel == null ?
       AssignmentTableModel.array$Lcom$fujitsu$xml$xbrl$ver$gnl$GenericLabel = loadClass(
           "[Lcom.belnonex.xml.xbrl.ver.gnl.GenericLabel;") :
       AssignmentTableModel.array$Lcom$fujitsu$xml$xbrl$ver$gnl$GenericLabel),
      (AssignmentTableModel.class$java$lang$Integer == null ?
       AssignmentTableModel.class$java$lang$Integer = loadClass("java.lang.Integer") :
       AssignmentTableModel.class$java$lang$Integer)};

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

    // rowIndex must lie in 0..getRowCount()-1, otherwise the list throws
    // IndexOutOfBoundsException.
    Assignment assignment = (Assignment)m_rows.get(rowIndex);

    if(columnIdx == 0) {
      return assignment.getId();
    }
    else if(columnIdx == 1) {
      return this.getLabels(assignment);
    }
    else if(columnIdx == 2) {
      // The action count is worked out through VersioningReportPluginUtils on every cell read, not
      // stored.
      return new Integer(VersioningReportPluginUtils.getActions(assignment).size());
    }
    return null;
  }

  public int getRowCount() {
    return m_rows.size();
  }

  public Class getColumnClass(int columnIdx) {
    return columnClasses[ columnIdx ];
  }

  public void addComponent(Assignment assignment) {
    // The old size becomes the new row's index. With 0 rows, the event reports row 0.
    int rowIndex = m_rows.size();
    m_rows.add(assignment);
    this.fireTableRowsInserted(rowIndex,
                               rowIndex);
  }

  public boolean removeComponent(int rowIndex) {
    boolean valid = false;
    // An out-of-range index makes remove throw instead of returning false.
    if(m_rows.remove(rowIndex) != null) {
      this.fireTableRowsDeleted(rowIndex,
                                rowIndex);

      valid = true;
    }
    return valid;
  }

  /**
   * Turns ClassNotFoundException into NoClassDefFoundError, so a missing class fails the static
   * initializer as an Error.
   */
  static Class loadClass(String className) {
    Class result = null;

    try {
      result = Class.forName(className);
    }
    catch(ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }

    return result;
  }

  // Class literal cache
  static Class class$java$lang$String;
  static Class array$Lcom$fujitsu$xml$xbrl$ver$gnl$GenericLabel;
  static Class class$java$lang$Integer;
}
