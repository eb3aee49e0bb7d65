/*
 * Searches an instance input table for a cell whose element declaration matches a keyword, moving
 * forward or backward from the current selection; on a hit it selects the cell and scrolls to it.
 * The declaration is matched on its label from the editor view when one is set, or on its name
 * otherwise. Table and sheet columns can differ, so indices are translated through the table's
 * model in both directions. A single matcher is reconfigured on each check from the search
 * options.
 */
package com.belnonex.xml.xbrl.tool.dimension.pane;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTable;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTableModel;
import com.belnonex.xml.xbrl.inscrt2.panel.TableSearcher;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.search.RegexpMatcher;
import com.belnonex.xml.xbrl.util.search.SearchInfo;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * InstanceTable の要素を検索するクラス。
 */
public class DimensionalInstanceTableElementDeclSearcher
    implements TableSearcher {

  private InstanceTable table;

  private EditorView editorView;

  private RegexpMatcher matcher;

  public DimensionalInstanceTableElementDeclSearcher(final InstanceTable table) {
    this.table = table;

    matcher = new RegexpMatcher();
  }

  public String getName() {
    return MessageCreator.createMessage("inscrt.labelElement");
  }

  /**
   * Returns true after selecting the first match, and false, with the selection cleared, when the
   * scan runs past the sheet's first or last cell.
   */
  public boolean find(final SearchInfo info) {
    InstanceTableModel model = (InstanceTableModel)table.getModel();
    InstanceSheet sheet = model.getSheet();

    if (sheet == null) {
      return false;
    }

    int incr = info.doGoForward() ? 1 : -1;
    int row = table.getSelectedRow();
    int column = table.getSelectedColumn();

    // With no selected row, the scan starts from the first row when going forward or from the last
    // table row when going backward.
    if (row == -1) {
      row = info.doGoForward() ? 0 : (table.getRowCount() - 1);
    }

    if (column == -1) {
      column = info.doGoForward() ? 0 : (sheet.getColumnCount() - 1);
    } else {
      // Starting one cell past the selection lets repeated searches move on. For example, going
      // forward from sheet column 3 of 4 gives column 4, which is out of range, so the scan starts
      // at row + 1, column 0.
      column = convertToSheetColumn(column) + incr;

      if (column < 0 || column >= sheet.getColumnCount()) {
        row += incr;
        column = info.doGoForward() ? 0 : (sheet.getColumnCount() - 1);
      }
    }

    // The table's row index is used directly as the sheet row, and the scan stops at the sheet's
    // row count.
    for (int i = row; i >= 0 && i < sheet.getRowCount(); i += incr) {
      for (int j = column;
           j >= 0 && j < sheet.getColumnCount();
           j += incr) {
        InstanceSheetValue value = sheet.getValue(i, j);

        if (value != null && matchesDecl(info, value.getElementDecl())) {
          // The match is found in sheet coordinates, so the column is mapped back to a table
          // column before it is selected.
          int tableColumn = table.getInstanceTableModel().getTableColumnFromSheetColumn(j);
          table.setColumnSelectionInterval(tableColumn, tableColumn);
          table.setRowSelectionInterval(i, i);
          table.scrollRectToVisible(table.getCellRect(i, tableColumn, true));

          return true;
        }
      }

      // Only the first row starts mid-row; every later row is scanned from its first column in the
      // search direction.
      column = info.doGoForward() ? 0 : (sheet.getColumnCount() - 1);
    }

    table.clearSelection();

    return false;

  }

  /**
   * With an editor view, only the label is tested; a null label yields false rather than falling
   * back to the name. When case is ignored, the text is also lower-cased on top of the matcher's
   * case-insensitive setting.
   */
  private boolean matchesDecl(final SearchInfo info, ElementDecl decl) {
    if (decl == null) {
      return false;
    }

    String keyword = info.getKeyword();

    matcher.setWord(keyword);
    matcher.setCaseInsensitive(!info.doMatchCase());

    if (editorView != null) {
      String label = editorView.getLabelString(decl);

      if (label != null) {
        if (info.doMatchCase()) {
          if (matcher.matches(label)) {
            return true;
          }
        } else {
          if (matcher.matches(label.toLowerCase())) {
            return true;
          }
        }
      }
    } else {
      if (info.doMatchCase()) {
        if (matcher.matches(decl.getName())) {
          return true;
        }
      } else {
        if (matcher.matches(decl.getName().toLowerCase())) {
          return true;
        }
      }
    }

    return false;
  }

  public EditorView getEditorView() {
    return editorView;
  }

  public void setEditorView(EditorView editorView) {
    this.editorView = editorView;
  }

  /**
   * 列インデックスを JTable から InstanceSheet に変換する。
   *
   * @param column JTable の列インデックス。
   *
   * @return InstanceSheet の列インデックス。
   */
  private int convertToSheetColumn(int column) {
    return table.getInstanceTableModel().getSheetColumnFromTableColumn(column);
  }

  /**
   * Tests only the selected cell, or sheet cell (0, 0) when nothing is selected. A table column
   * that maps to no sheet column (-1) is replaced by sheet column 0.
   */
  public boolean matchesCurrently(final SearchInfo info) {
    InstanceTableModel model = (InstanceTableModel) table.getModel();
    InstanceSheet sheet = model.getSheet();

    if (sheet == null || sheet.getColumnCount() == 0) {
      return false;
    }

    int row = table.getSelectedRow();
    int column = table.getSelectedColumn();

    if (row == -1 || column == -1) {
      row = 0;
      column = table.getInstanceTableModel().getTableColumnFromSheetColumn(0);
    }

    column = convertToSheetColumn(column);

    if (column == -1) {
      if (sheet.getColumnCount() > 0) {
        column = 0;
      } else {
        return false;
      }
    }

    InstanceSheetValue value = sheet.getValue(row, column);

    if (value != null) {
      return matchesDecl(info, value.getElementDecl());
    } else {
      return false;
    }
  }

  /**
   * 正規表現を使用する場合 true, そうでない場合 false。
   *
   */
  public boolean isUseRegexp() {
    return (matcher.getMode() == 2);
  }

  /**
   * 正規表現を使用する場合 true, そうでない場合 false を設定する。
   *
   * @param flag 正規表現を使用する場合 true。
   *
   */
  public void setUseRegexp(final boolean flag) {
    if (flag) {
      matcher.setMode(2);
    } else {
      matcher.setMode(1);
    }
  }
}
