/*
 * Decides where a repeated sheet region ends by checking whether the cell at a fixed row and
 * column offset from the current position holds a given text. Both the cell and the target are
 * compared after trimming, and a null cell counts as empty.
 */
package com.belnonex.xml.xbrl.mapping.model.sheet;

import com.belnonex.xml.xbrl.util.csv.Sheet;

public class CellValueRepeatStopper implements RepeatStopper {
  private int rowOffset;
  private int columnOffset;
  private String value;

  public CellValueRepeatStopper() {
  }

  /**
   * コンストラクタ
   * @param rowOffset repeatRegion.getRow() + rowOffset
   * @param columnOffset repeatRegion.getColumn() + columnOffset
   * @param value
   */
  public CellValueRepeatStopper(int rowOffset, int columnOffset, String value) {
    this.rowOffset = rowOffset;
    this.columnOffset = columnOffset;
    // Trim is called directly on the argument, so this constructor needs a non-null value, while
    // setValue keeps a null as null.
    this.value = value.trim();
  }

  /**
   * このストッピングポイントがストッピングポイントかどうか。
   * @param sheet
   * @param rowPos
   * @param columnPos
   * @return
   */
  public boolean isStopPoint(Sheet sheet, int rowPos, int columnPos) {
    // Running past the sheet edge counts as a stop, so a repeat always ends at the last row or
    // column. For example, rowPos 9, rowOffset 1 and 10 rows gives 10 >= 10, which is a stop.
    if (rowPos + rowOffset >= sheet.getRowCount() ||
        columnPos + columnOffset >= sheet.getColumnCount()) {
      return true;
    }
    String v = sheet.getValue(rowPos + rowOffset, columnPos + columnOffset);
    v = v == null ? "" : v.trim();
    // A null target is matched against "", so with no value set any empty or blank cell stops the
    // repeat.
    return (value != null ? value : "").equals(v);
  }

  public int getColumnOffset() {
    return columnOffset;
  }

  public void setColumnOffset(int columnOffset) {
    this.columnOffset = columnOffset;
  }

  public int getRowOffset() {
    return rowOffset;
  }

  public void setRowOffset(int rowOffset) {
    this.rowOffset = rowOffset;
  }

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value == null ? value : value.trim();
  }

  /**
   * このストッパーは移動せず、自身を返す。
   * @param dx
   * @param dy
   * @return
   */
  public RepeatStopper move(int dx, int dy) {
    // The offsets are applied to whatever position isStopPoint receives, so the stopper needs no
    // shifting and the same instance is returned.
    return this;
  }

}
