/*
 * Adapts a plain Sheet to InsertableSheet without insertion support. Reads and writes go straight
 * to the wrapped sheet, and row and column indexes map to themselves. The insert methods do
 * nothing, which isInsertSupported signals by returning false.
 */
package com.belnonex.xml.xbrl.util.csv;

public class InsertableSheetWrapper implements InsertableSheet {
  private Sheet sheet;
  
  public InsertableSheetWrapper(Sheet sheet) {
    this.sheet = sheet;
  }

  public Sheet getRealSheet() {
    return sheet;
  }

  public int getRealRow(int r) {
    return r;
  }

  public int getRealColumn(int c) {
    return c;
  }

  public void insertRow(int row, int count) {
  }
  
  public void insertColumn(int column, int count) {
  }
  
  public boolean isInsertSupported() {
    return false;
  }

  public int getRowCount() {
    return sheet.getRowCount();
  }
  
  public int getColumnCount() {
    return sheet.getColumnCount();
  }
  
  public String getValue(int row, int column) {
    return sheet.getValue(row, column);
  }

  public boolean isEditable(int row, int column) {
    return sheet.isEditable(row, column);
  }

  public void setValue(int row, int column, String value) {
    sheet.setValue(row, column, value);
  }
}
