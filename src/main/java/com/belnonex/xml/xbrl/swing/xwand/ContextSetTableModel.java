/*
 * Presents a ContextSet as a two-column table model. Row r is contextSet.getContext(r); column 0
 * holds that Context and column 1 its condition from getContextCondition. Only column 1 can be
 * edited, and edits go to setContextCondition. With no set attached the model has zero rows and
 * ignores writes. Replacing the set fires a full data-change event.
 */
package com.belnonex.xml.xbrl.swing.xwand;

import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.context.ContextSet;
import com.belnonex.xml.xbrl.xwand.instance.Context;

import javax.swing.table.AbstractTableModel;

public class ContextSetTableModel extends AbstractTableModel {
  private ContextSet contextSet;
  static {
    // Static initializers run in textual order, so the bundle is registered before columnNames
    // below calls createMessage.
    MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
  }

  private final static String[] columnNames = {
      MessageCreator.createMessage("swing_xwand.labelContextID"),
      MessageCreator.createMessage("swing_xwand.labelType")};

  /**
   * These classes decide which renderer ContextSetTable uses for each column.
   */
  private final static Class[] columnClasses = {Context.class, Object.class};

  public int getColumnCount() {
    return 2;
  }

  public int getRowCount() {
    if (contextSet == null) {
      return 0;
    }
    return contextSet.size();
  }

  public Object getValueAt(int r, int c) {
    if (contextSet == null) {
      return null;
    }
    Context context = contextSet.getContext(r);
    if (c == 0) {
      return context;
    }
    // Every column other than 0 returns the condition, which is why only two columns exist.
    return contextSet.getContextCondition(context);
  }

  public String getColumnName(int column) {
    return columnNames[column];
  }

  public void setValueAt(Object value, int row, int column) {
    if (contextSet == null) {
      return;
    }
    if (column != 1) {
      return;
    }
    Context context = contextSet.getContext(row);
    // From ContextSetTable the value is the string chosen in the combo box, either "normal" or
    // "beginning".
    contextSet.setContextCondition(context, value);
  }

  public ContextSet getContextSet() {
    return contextSet;
  }

  public void setContextSet(ContextSet contextSet) {
    this.contextSet = contextSet;
    // A full data-change event makes attached tables query the row count and all cell values
    // again.
    fireTableDataChanged();
  }

  public Class getColumnClass(int column) {
    return columnClasses[column];
  }

  public boolean isCellEditable(int rowIndex, int columnIndex) {
    return columnIndex == 1;
  }
}
