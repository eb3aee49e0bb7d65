/*
 * Exposes a sheet's data rows by column label. Labels map to column indexes and come either from a
 * header row of the sheet or from a supplied array. Every row index passed in is shifted by
 * rowOffset, so data row 0 is the first row after the header or offset.
 */
package com.belnonex.xml.xbrl.util.csv;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LabeledColumnSheetAdaptor implements LabeledColumnSheet {
  private Sheet sheet;
  private Map columnIndexes;
  private int rowOffset;

  public LabeledColumnSheetAdaptor(Sheet sheet) {
    this (sheet, 0);
  }

  /**
   * With headerRow 2, rowOffset is 3, so getValue(0, c) reads sheet row 3 and getRowCount leaves
   * out the first three rows. Null header cells get no label. If two header cells hold the same
   * text, the later column wins.
   */
  public LabeledColumnSheetAdaptor(Sheet sheet, int headerRow) {
    this.sheet = sheet;
    this.rowOffset = headerRow + 1;
    columnIndexes = new HashMap();
    int columnCount = sheet.getColumnCount();
    for (int colIndex = 0; colIndex < columnCount; colIndex ++) {
      String colName = sheet.getValue(headerRow, colIndex);
      if (colName != null) {
        columnIndexes.put(colName, new Integer(colIndex));
      }
    }
  }

  /**
   * Label i names column i. No sheet row is treated as a header, so data starts at sheet row 0.
   */
  public LabeledColumnSheetAdaptor(String[] columnLabels, Sheet sheet) {
    this.sheet = sheet;
    this.rowOffset = 0;
    columnIndexes = new HashMap();
    for (int colIndex = 0, len = columnLabels.length; colIndex < len; colIndex ++) {
      String colName = columnLabels[colIndex];
      if (colName != null) {
        columnIndexes.put(colName, new Integer(colIndex));
      }
    }
  }

  public LabeledColumnSheetAdaptor(String[] columnLabels, Sheet sheet, int rowOffset) {
    this.sheet = sheet;
    this.rowOffset = rowOffset;
    this.columnIndexes = new HashMap();
    for (int colIndex = 0, len = columnLabels.length; colIndex < len; colIndex ++) {
      String colName = columnLabels[colIndex];
      if (colName != null) {
        columnIndexes.put(colName, new Integer(colIndex));
      }
    }
  }

  /**
   * A sheet holding only its header row gives 0.
   */
  public int getRowCount() {
    return sheet.getRowCount() - rowOffset;
  }

  public int getColumnCount() {
    return sheet.getColumnCount();
  }

  public String getValue(int r, int c) {
    return sheet.getValue(r + rowOffset, c);
  }
  
  public boolean isEditable(int r, int c) {
    return sheet.isEditable(r + rowOffset, c);
  }

  public void setValue(int r, int c, String value) {
    sheet.setValue(r + rowOffset, c, value);
  }
  
  public Iterator getColumnLabels() {
    // Labels come back in hash map order, not column order.
    return columnIndexes.keySet().iterator();
  }

  /**
   * A result of -1 means the label is unknown, and getValue(int, String) turns that into null.
   */
  public int getColumnIndex(String columnLabel) {
    Integer index = (Integer)columnIndexes.get(columnLabel);
    if (index == null) {
      return - 1;
    } 
    return index.intValue();
  }

  public String getValue(int r, String columnLabel) {
    int column = getColumnIndex(columnLabel);
    if (column == - 1) {
      return null;
    }
    return getValue(r, column);
  }

  public int getValueRowOffset() {
    return rowOffset;
  }

  public boolean constainsColumnLabel (String columnLabel) {
    Integer index = (Integer)columnIndexes.get(columnLabel);
    return index != null;
  }
}
