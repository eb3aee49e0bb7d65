/*
 * Accepts a book only when a fixed cell on a fixed sheet holds exactly the configured text.
 */
package com.belnonex.xml.xbrl.mapping.model.sheet;

import com.belnonex.xml.xbrl.util.csv.Book;
import com.belnonex.xml.xbrl.util.csv.Sheet;

/**
 * 考慮対象シートを判断する、指定したセルの値をもつ、という条件。
 */
public class SheetKeyCell implements SheetFilter {
  private int sheetNumber;
  private int row;
  private int column;
  private String value;

  public SheetKeyCell(int sheetNumber, int row, int column, String value) {
    this.sheetNumber = sheetNumber;
    this.row = row;
    this.column = column;
    this.value = value;
  }

  public int getColumn() {
    return column;
  }

  public void setColumn(int column) {
    this.column = column;
  }

  public int getRow() {
    return row;
  }

  public void setRow(int row) {
    this.row = row;
  }

  public int getSheetNumber() {
    return sheetNumber;
  }

  public void setSheetNumber(int sheetNumber) {
    this.sheetNumber = sheetNumber;
  }

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }

  public boolean isAcceptable(Book book, String entrySystemId) {
    // A sheet, row or column beyond the book's extent rejects the book instead of raising an index
    // error.
    if (sheetNumber >= book.getSheetCount()) {
      return false;
    }
    Sheet sheet = book.getSheet(sheetNumber);
    if (row >= sheet.getRowCount() || column >= sheet.getColumnCount()) {
      return false;
    }
    String v = sheet.getValue(row, column);
    // The comparison is exact and case-sensitive, with no trimming. The configured value must be
    // non-null because equals is called on it, and a null cell simply fails to match.
    return value.equals(v);
  }

  @Override
  public String toString() {
    return "Key Cell : (" + getRow() + ", " + getColumn() + ") = '" + getValue()  + "'";
  }
}
