/*
 * Searches the sheet behind an instance table for an item cell whose specified value or displayed
 * text matches a keyword, then selects and scrolls to the hit. find walks the sheet row by row,
 * forward or backward, starting one column past the current selection and continuing across row
 * ends; matchesCurrently tests only the selected cell. Both go through matchesItem, which
 * reconfigures the one shared RegexpMatcher with the keyword and case flag on every call. The
 * matching mode is set separately through setUseRegexp and kept between searches.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.table;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.panel.TableSearcher;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.search.RegexpMatcher;
import com.belnonex.xml.xbrl.util.search.SearchInfo;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

/**
 * Searcher which looks for XBRL element value.
 */
public class InstanceTableValueSearcher implements TableSearcher {

  private InstanceTable table;
  private EditorView editorView;
  /**
   * Shared by every match call; the keyword and case flag are reset in matchesItem each time,
   * while the mode persists.
   */
  private RegexpMatcher matcher;

  /**
   * Creates InstanceTableValueSearcher.
   */
  public InstanceTableValueSearcher(InstanceTable table) {
    this.table = table;
	matcher = new RegexpMatcher();
  }

  public String getName() {
    return MessageCreator.createMessage("inscrt.labelValue");
  }

  public boolean find(SearchInfo info) {
    InstanceSheet sheet = ((InstanceTableModel) table.getModel()).getSheet();
    if (sheet == null) {
      return false;
    }

    // sheet position
    int d = info.doGoForward() ? 1 : -1;
    // The step d is +1 forward and -1 backward, and it drives both loops below.
    int row = table.getSelectedRow();
    int col = table.getSelectedColumn();
    // With no selected row, the search starts at the first row going forward or the last row going
    // backward.
    if (row == -1) {
      row = info.doGoForward() ? 0 : (table.getRowCount() - 1);
    }
    if (col == -1) {
      col = info.doGoForward() ? 0 : (sheet.getColumnCount() - 1);
    } else {
      // Starting one sheet column past the selected cell keeps find from reporting the current hit
      // again. Forward from sheet column 3 of 4: col becomes 4, which is out of range, so it wraps
      // to column 0 of the next row.
      col = toSheetColumn(col) + d;
      if ((col < 0) || (col >= sheet.getColumnCount())) {
        col = info.doGoForward() ? 0 : (sheet.getColumnCount() - 1);
        row += d;
      }
    }

	InstanceTableModel tableModel = table.getInstanceTableModel();

    // The scan stops once r leaves the sheet's rows, so it never wraps from the last row back to
    // the first.
    for (int r = row; ((r >= 0) && (r < sheet.getRowCount())); r += d) {
      for (int c = col; ((c >= 0) && (c < sheet.getColumnCount())); c += d) {
        InstanceSheetValue value = sheet.getValue(r, c);
        UserElement uele = value.getUserElement();
        if (uele instanceof Item) {
          // The sheet column is mapped back to a table column, both to get the displayed string
          // and to select the cell.
          int tableCol = tableModel.getTableColumnFromSheetColumn(c);
          String txt = tableModel.getInstanceElementColumn(tableCol)
              .getStringValue(tableModel.getValueHandlerManager(), value);
          // Look at the specified value and the formatted value.
          if (matchesItem(info, (Item) uele, txt)) {
            // matched
			table.setColumnSelectionInterval(tableCol, tableCol);
			table.setRowSelectionInterval(r, r);
			// The cell rectangle includes spacing so the whole cell is scrolled into view.
			table.scrollRectToVisible(table.getCellRect(r, tableCol, true));
            return true;
          }
        }
      }
      // Only the first row starts mid-row; every later row is scanned from its first column, or
      // its last when going backward.
      col = info.doGoForward() ? 0 : (sheet.getColumnCount() - 1);
    }
    // Clearing the selection means the next find starts again from the sheet edge.
    table.clearSelection();
    return false;
  }

  /**
   * The keyword is tried against the item's specified value first and then the formatted text; a
   * null value is skipped, and either match is enough.
   */
  private boolean matchesItem(SearchInfo info, Item item, String formatted) {
    String keyword = info.getKeyword();
	matcher.setWord(keyword);
	matcher.setCaseInsensitive(!info.doMatchCase());
    String sp = item.getSpecifiedValue();
    if ((sp != null) && (matcher.matches(sp))) {
      return true;
    }
    if ((formatted != null) && (matcher.matches(formatted))) {
      return true;
    }
    return false;
  }

  public EditorView getEditorView() {
    return editorView;
  }

  public void setEditorView(EditorView view) {
    editorView = view;
  }

  private int toSheetColumn(int col) {
    return table.getInstanceTableModel().getSheetColumnFromTableColumn(col);
  }

  /**
   * Checks only the selected cell. With no selection it uses row 0 and the table column shown for
   * sheet column 0.
   */
  public boolean matchesCurrently(SearchInfo info) {
    InstanceSheet sheet = ((InstanceTableModel) table.getModel()).getSheet();
    if ((sheet == null) || (sheet.getColumnCount() == 0)) {
      return false;
    }
    int row = table.getSelectedRow();
    int col = table.getSelectedColumn();
    if ((row == -1) || (col == -1)) {
      row = 0;
      col = table.getInstanceTableModel().getTableColumnFromSheetColumn(0);
    }
    int sheetCol = toSheetColumn(col);
    // A table column with no sheet column falls back to sheet column 0.
    if (sheetCol == -1) {
      if (sheet.getColumnCount() > 0) {
        sheetCol = 0;
      } else {
        return false;
      }
    }
    InstanceSheetValue value = sheet.getValue(row, sheetCol);
    UserElement u = value.getUserElement();
    if (u instanceof Item) {
	  InstanceTableModel tableModel = table.getInstanceTableModel();
      String txt = tableModel.getInstanceElementColumn(col).getStringValue(tableModel.getValueHandlerManager(), value);
      // Look at the specified value and the formatted value.
      return matchesItem(info, (Item) u, txt);
    }
    return false;
  }

  public boolean isUseRegexp() {
    // Mode 2 is the one setUseRegexp sets when regular expressions are requested; any other mode
    // reads as false.
    return matcher.getMode() == 2;
  }

  public void setUseRegexp(boolean regex) {
    if (regex) {
      matcher.setMode(2);
    } else {
      matcher.setMode(1);
    }
  }

}
