/*
 * Stores a grid of objects as one list per row, created up front, whose column lists grow only as
 * values are set. Reads outside the declared row and column counts, or past what a row holds,
 * return null instead of throwing.
 */
package com.belnonex.xml.xbrl.inscrt2.trans;

import java.util.ArrayList;
import java.util.List;

/**
 * <p><b>ObjectSheet のデフォルト実装です。
 * </b></p>
 */
public class DefaultObjectSheet implements ObjectSheet {
  
  /**
   * One ArrayList per row; each starts empty and is padded with nulls by setValue.
   */
  private List rows;
  private int rowCount;
  private int columnCount;
  
  //--------------------------------------------------------------------------
  
  public DefaultObjectSheet(int rowCount, int columnCount) {
    rows = new ArrayList(rowCount);
    this.rowCount = rowCount;
    this.columnCount = columnCount;
    for (int i = 0; i < rowCount; i++) {
      rows.add(new ArrayList(columnCount));
    }
  }
  
  //--------------------------------------------------------------------------
  
  public int getColumnCount() {
    return columnCount;
  }
  
  public int getRowCount() {
    return rowCount;
  }
  
  //--------------------------------------------------------------------------
  
  public Object getValue(int rowIdx, int columnIdx) {
    if (rowIdx < 0 || rowIdx >= getRowCount()) return null;
    if (columnIdx < 0 || columnIdx >= getColumnCount()) return null;
    List row = (List)rows.get(rowIdx);
    // Covers cells inside the declared width that were never set.
    if (columnIdx >= row.size()) return null;
    return row.get(columnIdx);
  }
  
  //--------------------------------------------------------------------------
  
  public void setValue(int rowIdx, int columnIdx, Object value) {
    // rowIdx must lie from 0 to rowCount - 1 and columnIdx must not be negative, or the list call
    // throws; columnIdx is not checked against columnCount, so a value beyond it is stored but
    // getValue returns null for it.
    List row = (List)rows.get(rowIdx);
    if (columnIdx >= row.size()) {
      // Pads the gap with nulls before appending. Example: a row holding one value, set at column
      // 3, gets nulls at 1 and 2 and the value at 3.
      for (int i = row.size(); i < columnIdx; i++) row.add(null);
      row.add(value);
    } else {
      row.set(columnIdx, value);
    }
  }
  
  //--------------------------------------------------------------------------

}
