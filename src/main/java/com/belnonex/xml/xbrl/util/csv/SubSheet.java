/*
 * Views a rectangle of another sheet. Every read, write and editable check adds the row and column
 * offsets before delegating, so writes land in the underlying sheet. The three-argument
 * constructor extends the view to the sheet's current last row and column.
 */
package com.belnonex.xml.xbrl.util.csv;

/**
 * This class represents part of a sheet.
 **/
public class SubSheet implements Sheet {
  int rowOffset;
  int columnOffset;
  int rowCount, columnCount;
  Sheet sheet;
  
  /**
   * A 10 by 6 sheet with offsets 2 and 1 gives an 8 by 5 view. The sizes are fixed here and do not
   * follow later growth of the sheet.
   */
  public SubSheet(Sheet sheet, int rowOffset, int columnOffset) {
    this(sheet, rowOffset, columnOffset, sheet.getRowCount() - rowOffset, 
         sheet.getColumnCount() - columnOffset);
  }

  public SubSheet(Sheet sheet, int rowOffset, int columnOffset, 
                  int rowCount, int columnCount) {
    this.sheet = sheet;
    this.rowOffset = rowOffset;
    this.columnOffset = columnOffset;
    this.rowCount = rowCount;
    this.columnCount = columnCount;
  }
  
  public Sheet getSheet() {
    return sheet;
  }

  public int getStartRow() {
    return rowOffset;
  }

  public int getStartColumn() {
    return columnOffset;
  }

  public int getRowCount() {
    return rowCount;
  }
  
  public int getColumnCount() {
    return columnCount;
  }

  public String getValue(int r, int c) {
    return sheet.getValue(rowOffset + r, columnOffset + c);
  }
  
  public boolean isEditable(int r, int c) {
    return sheet.isEditable(rowOffset + r, columnOffset + c);
  }
  
  public void setValue(int r, int c, String text) {
    sheet.setValue(rowOffset + r, columnOffset + c, text);
  }
}
