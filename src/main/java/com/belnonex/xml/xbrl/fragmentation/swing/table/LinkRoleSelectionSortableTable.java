/*
 * Shows a two-column Swing table with an editable check box in column 0 of each row and read-only
 * text in column 1, which is either the role URI or its description. An inner model reads three
 * parallel arrays supplied by the caller. The table installs a SortingWrapperForTableModel around
 * that model as its own model, so the view talks to the wrapper while display-mode and data
 * updates go straight to the inner model. A check box edit passes from the shared editor check box
 * through the wrapper into the flags array, which is the caller's own array rather than a copy.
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
<p>リンクロール選択・ソーティング可能テーブルGUIクラス</p>
*/
public class LinkRoleSelectionSortableTable extends JTable {
  /**
   * Kept so that setDisplayMode and updateData can reach the arrays directly instead of going
   * through sortModel.
   */
  LinkRoleSelectionTableModel model;
  LinkRoleSelectionTableCellRenderer renderer;
  LinkRoleSelectionTableCellEditor celleditor;
  // モデルはLinkRoleSelectionTableModelを使用し、ソーティング用モデルでラップする
  SortingWrapperForTableModel sortModel;

  /**
   * initTable must run first because setModel builds the columns that getColumn(0) needs below.
   * The header keeps its preferred width and only its height becomes 35. Setting both the minimum
   * and maximum width to 50 pins the check box column at 50 pixels.
   */
  public LinkRoleSelectionSortableTable(String[] extroles, String[] descriptions, boolean[] flags) {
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

    sortModel = new SortingWrapperForTableModel(model);
    sortModel.setTableHeader(getTableHeader());
    // JTable sees only the wrapper, so every row index the view passes goes to sortModel first.
    setModel(sortModel);

    // JTable picks a renderer or editor from getColumnClass and falls back to superclasses, so
    // entries for Object.class serve any column that has no closer registered default.
    setDefaultRenderer(Object.class, renderer);
    setDefaultEditor(Object.class, celleditor);
    JTableHeader header = getTableHeader();
    header.setReorderingAllowed(false);         // Prohibit reordering columns by dragging
  }

  // LinkRole uri/definitionの表示モード切替とモデルの更新呼びだし用メソッド
  public void setDisplayMode(boolean isURI_mode) {
    model.setDisplayMode(isURI_mode);
  }
  public void updateData(String[] extroles, String[] descriptions, boolean[] flags) {
    model.updateData(extroles, descriptions, flags);
  }


  private class LinkRoleSelectionTableModel extends AbstractTableModel {
    private String[] extroles;
    private String[] descriptions;
    boolean[] flags;
    boolean disp_URI_mode;

    public LinkRoleSelectionTableModel(String[] extroles, String[] descripts, boolean[] flags, boolean is_display_URI_mode) {
      this.disp_URI_mode = true;
      this.extroles = extroles;
      this.descriptions = descripts;
      this.flags = flags;
      this.disp_URI_mode = is_display_URI_mode;
    }

    /**
     * Swaps in all three arrays at once. The structure event fired after the data event makes
     * JTable rebuild its columns and read the header names again.
     */
    public void updateData(String[] extroles, String[] descriptions, boolean[] flags) {
      this.extroles = extroles;
      this.descriptions = descriptions;
      this.flags = flags;
      fireTableDataChanged();
      fireTableStructureChanged();
    }

    public void setDisplayMode(boolean isURI_mode) {
      this.disp_URI_mode = isURI_mode;
      fireTableDataChanged();
    }

    /**
     * The row count comes from extroles alone, so descriptions and flags must be at least as long;
     * with three roles and two flags, reading row 2 fails.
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
     * Column 0 boxes the flag as a Boolean. Column 1 returns the URI or the description depending
     * on the current mode. Any other column returns null.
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

    /**
     * Takes the class from row 0, which gives Boolean for column 0 and String for column 1 when
     * that value is non-null, so at least one row must exist.
     */
    public Class getColumnClass(int col) {
      return getValueAt(0, col).getClass();
    }

    public boolean isCellEditable(int row, int col) {
      if (col > 0) return false;
      return true;
    }

    /**
     * Values that are not Boolean are ignored. A Boolean is written into the shared flags array,
     * and only that one cell is reported as changed.
     */
    public void setValueAt(Object value, int row, int col) {
      if (value instanceof Boolean) {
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
     * Text cells take the selection colours when selected. A Boolean gets a new JCheckBox on every
     * call, painted with the table's normal background whether or not the row is selected. Null
     * and other values render as empty text.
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
     * One check box is reused for every edited cell, and its state at the end of an edit is what
     * getCellEditorValue returns.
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

      // Any value that is not a Boolean starts the edit unchecked.
      if (value instanceof Boolean) {
        jc.setSelected(((Boolean)value).booleanValue());
      } else {
        jc.setSelected(false);
      }
      return jc;
    }

    public Object getCellEditorValue() {
      return new Boolean(jc.isSelected());
    }

  }

}
