/*
 * Displays link roles in a fixed-order two-column table, with a check box per row in column 0 and
 * the role URI or its description in column 1. The table installs the inner model directly, with
 * no wrapper, so view rows and model rows are the same indexes. The renderer and editor are
 * registered for Object.class, and the editor writes toggles back through setValueAt into the
 * flags array that the caller passed in.
 */
package com.belnonex.xml.xbrl.fragmentation.swing.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

/**
<p>LinkRoleSelection</p>
<p>リンクロール選択・ソーティング不可能テーブルGUIクラス</p>
*/
public class LinkRoleSelectionTable extends JTable {
  LinkRoleSelectionTableModel model;
  LinkRoleSelectionTableCellRenderer renderer;
  LinkRoleSelectionTableCellEditor celleditor;

  /**
   * initTable runs before the header and column tweaks because the columns only exist once
   * setModel has run. The header is 35 pixels tall, rows are 20 pixels, and column 0 is held at
   * exactly 50 pixels.
   */
  public LinkRoleSelectionTable(String[] extroles, String[] descriptions, boolean[] flags) {
    this.initTable(extroles, descriptions, flags);
    JTableHeader header = getTableHeader();
    Dimension headerSize = header.getPreferredSize();
    headerSize.height = 35;
    header.setPreferredSize(headerSize);

    setRowHeight(20);

    TableColumn checkboxColumn = getColumnModel().getColumn(0);
    checkboxColumn.setMinWidth(50);
    checkboxColumn.setMaxWidth(50);
  }

  private void initTable(String[] extroles, String[] descriptions, boolean[] flags) {
    model = new LinkRoleSelectionTableModel(extroles, descriptions, flags, true);
    renderer = new LinkRoleSelectionTableCellRenderer();
    celleditor = new LinkRoleSelectionTableCellEditor();

    setModel(model);
    setDefaultRenderer(Object.class, renderer);
    setDefaultEditor(Object.class, celleditor);
    JTableHeader header = getTableHeader();
    // Because dragging is disabled, column 0 always stays the check box column that the
    // constructor sizes.
    header.setReorderingAllowed(false);         // Prohibit reordering columns by dragging
  }

  /**
   * Delegates to the model, which takes the new arrays by reference.
   */
  public void updateData(String[] extroles, String[] descriptions, boolean[] flags) {
    model.updateData(extroles, descriptions, flags);
  }


  private class LinkRoleSelectionTableModel extends AbstractTableModel {
    private String[] extroles;
    private String[] descriptions;
    boolean[] flags;
    boolean disp_URI_mode;

    public LinkRoleSelectionTableModel(String[] extroles, String[] descripts, boolean[] flgs, boolean is_display_URI_mode) {
      this.disp_URI_mode = true;
      this.extroles = extroles;
      this.descriptions = descripts;
      this.flags = flgs;
      this.disp_URI_mode = is_display_URI_mode;
    }

    /**
     * Fires a structure change after the data change so JTable regenerates its columns from
     * getColumnCount and getColumnName.
     */
    public void updateData(String[] extroles, String[] descripts, boolean[] flgs) {
      this.extroles = extroles;
      this.descriptions = descripts;
      this.flags = flgs;
      fireTableDataChanged();
      fireTableStructureChanged();
    }

    /**
     * Only a data change is fired, so cells reread column 1 with the new source while the column
     * count stays at 2.
     */
    public void setDisplayMode(boolean is_URI_mode) {
      this.disp_URI_mode = is_URI_mode;
      fireTableDataChanged();
    }

    /**
     * extroles fixes the row count; the other two arrays are indexed by the same row, so they need
     * at least that many entries.
     */
    public int getRowCount() {
      return extroles.length;
    }

    public int getColumnCount() {
      return 2;
    }

    public String getColumnName(int column) {
      if (column == 0) return "Output";
      if (column == 1) {
        if (disp_URI_mode) {
          return "Extended link (role URI) ";
        } else {
          return "Extended link (definition)";
        }
      }
      return "";
    }

    /**
     * For example, with the URI mode on, row 1 column 1 returns extroles[1], and row 1 column 0
     * returns the Boolean form of flags[1].
     */
    public Object getValueAt(int row, int col) {
      if (col == 0) return new Boolean(flags[row]);
      if (col == 1) {
        if (disp_URI_mode) {
          return extroles[row];
        } else {
          return descriptions[row];
        }
      }
      return null;
    }
    // Tableの列単位編集などで使用される
    public Class getColumnClass(int col) {
      // Depends on row 0, so an empty extroles array leaves no value to take a class from.
      return getValueAt(0, col).getClass();
    }

    /**
     * Any column index above 0 is read-only, which leaves only the check box column open to the
     * editor.
     */
    public boolean isCellEditable(int row, int col) {
      if (col > 0) return false;
      return true;
    }

    public void setValueAt(Object value, int row, int col) {
      if (value instanceof Boolean) {
        // The caller sees this toggle in its own array because the model keeps a reference to it,
        // not a copy.
        this.flags[row] = ((Boolean)value).booleanValue();
        fireTableCellUpdated(row,col);
      }
    }
  }

  public class LinkRoleSelectionTableCellRenderer extends DefaultTableCellRenderer {
    public LinkRoleSelectionTableCellRenderer() {
      super();
    }
    /**
     * The renderer reuses itself for text and for values that are neither String nor Boolean,
     * which get blank text. Booleans are shown on a newly created check box that always uses the
     * table's unselected background.
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      Color[] colors = new Color[2];
      if (isSelected) {
        colors[0] = table.getSelectionForeground();
        colors[1] = table.getSelectionBackground();
      } else {
        colors[0] = table.getForeground();
        colors[1] = table.getBackground();
      }

      if (value instanceof String) {
        this.setText((String)value);
        this.setForeground(colors[0]);
        this.setBackground(colors[1]);
        return this;
      } else
      if (value instanceof Boolean) {
        JCheckBox checkbox = new JCheckBox();
        checkbox.setSelected(((Boolean)value).booleanValue());
        checkbox.setBackground(table.getBackground());
        return checkbox;
      } else {
        this.setText("");
        this.setForeground(colors[0]);
        this.setBackground(colors[1]);
        return this;
      }
    }
 }

  public class LinkRoleSelectionTableCellEditor extends AbstractCellEditor
      implements TableCellEditor {
    /**
     * A single check box serves all edits; getTableCellEditorComponent resets it from each cell's
     * value before it is shown.
     */
    private JCheckBox jc;

    public LinkRoleSelectionTableCellEditor() {
      jc = new JCheckBox();
    }

    public Component getTableCellEditorComponent(JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 int row,
                                                 int column) {

      if (value instanceof Boolean) {
        jc.setSelected(((Boolean)value).booleanValue());
      } else {
        jc.setSelected(false);
      }
      return jc;
    }

    public Object getCellEditorValue() {
      // Wraps the check box state in a new Boolean, which JTable passes to setValueAt when the
      // edit stops.
      return new Boolean(jc.isSelected());
    }

  }

}
