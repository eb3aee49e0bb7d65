/*
 * Shows the contexts of a ContextSet in a two-column table backed by a ContextSetTableModel. The
 * first column is drawn as each Context's id, and the second shows its condition: a localized
 * label for "beginning" and blank otherwise. A double click on a condition cell opens a combo box
 * with "normal" and "beginning". The chosen string goes back through the model's setValueAt into
 * the ContextSet.
 */
package com.belnonex.xml.xbrl.swing.xwand;

import com.belnonex.xml.xbrl.swing.general.IMTable;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.context.ContextSet;
import com.belnonex.xml.xbrl.xwand.instance.Context;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

public class ContextSetTable extends IMTable {
  /**
   * The model is created by the field initializer, so it already exists when the constructor
   * passes it to setModel.
   */
  ContextSetTableModel tableModel = new ContextSetTableModel();
  JComboBox typeComboBox;

  static {
    MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
  }

  public ContextSetTable() {
    setModel(tableModel);
    // Renderers are chosen by the column class the model reports: Context for column 0 and Object
    // for column 1.
    setDefaultRenderer(Context.class, new ContextIdCellRenderer());
    setDefaultRenderer(Object.class, new ContextConditionCellRenderer());

    TableColumnModel cmodel = getColumnModel();
    // Indexes 0 and 1 are the model's only two columns, the id and the condition.
    cmodel.getColumn(0).setPreferredWidth(100);
    cmodel.getColumn(1).setPreferredWidth(50);

    // These two strings are the only values the editor can write back as a condition. The cell
    // editor reuses this one combo box.
    typeComboBox = new JComboBox(new String[] {"normal", "beginning"});
    typeComboBox.setRenderer(new ContextConditionListCellRenderer());
    ContextConditionCellEditor coe = new ContextConditionCellEditor();
    // Registering the editor for Object affects column 1 only, which is also the only column the
    // model allows to be edited.
    setDefaultEditor(Object.class, coe);
  }

  public ContextSet getContextSet() {
    return tableModel.getContextSet();
  }

  public void setContextSet(ContextSet contextSet) {
    tableModel.setContextSet(contextSet);
  }

  public Context getContextAtRow(int row) {
    return (Context) tableModel.getValueAt(row, 0);
  }

  public Context[] getSelectedContexts() {
    int[] rows = getSelectedRows();
    // When nothing is selected the result is null, not an empty array, so callers must check for
    // null.
    if (rows == null || rows.length == 0) {
      return null;
    }
    Context[] contexts = new Context[rows.length];
    for (int i = 0, n = rows.length; i < n; i++) {
      contexts[i] = getContextAtRow(rows[i]);
    }
    return contexts;
  }

  /**
   * The editor is an inner, non-static class so it can hand the outer typeComboBox to its
   * superclass. The constructor assigns the combo box before creating the editor.
   */
  private class ContextConditionCellEditor extends DefaultCellEditor {
    ContextConditionCellEditor() {
      super(typeComboBox);
    }

    public int getClickCountToStart() {
      // Editing starts on a double click, so a single click only selects the row.
      return 2;
    }
  }

  private static class ContextConditionListCellRenderer extends DefaultListCellRenderer {
    public Component getListCellRendererComponent(
        JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
      super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
      // Any value other than "beginning", including "normal", is shown as two spaces in the combo
      // list.
      setText("  ");
      if ("beginning".equals(value)) {
        setText(MessageCreator.createMessage("swing_xwand.labelBeginning"));
      }
      return this;
    }
  }

  private static class ContextConditionCellRenderer extends DefaultTableCellRenderer {
    public Component getTableCellRendererComponent(
        JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      // The text is cleared first, so "normal", null and any other value show as an empty cell.
      setText("");
      if ("beginning".equals(value)) {
        setText(MessageCreator.createMessage("swing_xwand.labelBeginning"));
      }
      return this;
    }
  }

  private static class ContextIdCellRenderer extends DefaultTableCellRenderer {
    public Component getTableCellRendererComponent(
        JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      // A value that is not a Context, such as null, shows as an empty cell instead of its
      // toString text.
      setText("");
      if (value instanceof Context) {
        setText(((Context) value).getId());
      }
      return this;
    }
  }
}
