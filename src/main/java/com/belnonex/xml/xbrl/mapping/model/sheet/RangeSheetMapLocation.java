/*
 * Describes a rectangle of rowSize by columnSize cells starting at the base row and column of one
 * sheet. A 1x1 range defers to the single-cell behaviour of the superclass. Otherwise reads
 * collect every cell row by row, and writes fill the cells that are not skippable, cycling through
 * the given values. A location outside a repeat uses the parent accessor when one exists. Moving
 * creates a new range of the same size, clamped to non-negative coordinates.
 */
package com.belnonex.xml.xbrl.mapping.model.sheet;

import com.belnonex.xml.xbrl.mapping.model.DefaultMapValueList;
import com.belnonex.xml.xbrl.mapping.model.MapValueList;
import com.belnonex.xml.xbrl.mapping.processor.MapValueAccessor;
import com.belnonex.xml.xbrl.mapping.processor.MappingContext;
import com.belnonex.xml.xbrl.mapping.processor.sheet.SheetMapValueAccessor;
import com.belnonex.xml.xbrl.mapping.util.MappingUtils;
import com.belnonex.xml.xbrl.util.csv.Sheet;

public class RangeSheetMapLocation extends SingleSheetMapLocation {
  private int rowSize;
  private int columnSize;

  public RangeSheetMapLocation(int sheetNumber, int row, int column, int rowSize, int columnSize) {
    super(sheetNumber, row, column);
    this.rowSize = rowSize;
    this.columnSize = columnSize;
  }

  /**
   * @return the columnSize
   */
  @Override
  public int getColumnSize() {
    return columnSize;
  }

  /**
   * @param columnSize the columnSize to set
   */
  public void setColumnSize(int columnSize) {
    this.columnSize = columnSize;
  }

  /**
   * @return the rowSize
   */
  @Override
  public int getRowSize() {
    return rowSize;
  }

  /**
   * @param rowSize the rowSize to set
   */
  public void setRowSize(int rowSize) {
    this.rowSize = rowSize;
  }

  @Override
  public MapValueList getValues(MapValueAccessor accessor, MappingContext context) {
    if (rowSize == 1 && columnSize == 1) {
      return super.getValues(accessor, context);
    }
    SheetMapValueAccessor sheetAccessor = (SheetMapValueAccessor) accessor;
    // Outside a repeat, the parent accessor's book supplies the sheet instead of the current
    // accessor's book.
    if (isOutsideOfRepeat() && sheetAccessor.getParentAccessor() != null) {
      sheetAccessor = sheetAccessor.getParentAccessor();
    }
    Sheet sheet = sheetAccessor.getBook().getSheet(getSheetNumber());
    DefaultMapValueList values = new DefaultMapValueList();
    CellPosition position = new CellPosition(0, 0);
    String v;
    // Values are produced in row-major order. For example, a 2x3 range yields (r,c), (r,c+1),
    // (r,c+2), then (r+1,c) and onward. Null cells become "", and each value refers to this whole
    // location.
    for (int i = 0; i < rowSize; i++) {
      for (int j = 0; j < columnSize; j++) {
        v = sheet.getValue(getRow() + i, getColumn() + j);
        values.addValue(new SheetMapValue(this, v == null ? "" : v));
      }
    }
    return values;
  }

  @Override
  public void setValues(MapValueAccessor accessor, MapValueList values, MappingContext context) {
    if (rowSize == 1 && columnSize == 1) {
      super.setValues(accessor, values, context);
      return;
    }
    // Returning early on an empty list keeps getValue(0) from being called when there is nothing
    // to write.
    if (values.isEmpty()) {
      return;
    }
    SheetMapValueAccessor sheetAccessor = (SheetMapValueAccessor) accessor;
    if (isOutsideOfRepeat() && sheetAccessor.getParentAccessor() != null) {
      sheetAccessor = sheetAccessor.getParentAccessor();
    }
    Sheet sheet = sheetAccessor.getBook().getSheet(getSheetNumber());
    int count = 0;
    int valueCount = values.getValueCount();
    CellPosition position = new CellPosition(0, 0);
    for (int i = 0; i < rowSize; i++) {
      for (int j = 0; j < columnSize; j++) {
        // Skipped cells do not consume a value. For example, with four writable cells and values
        // a, b, c, the cells get a, b, c, a because count wraps to 0 after the last value.
        if (!MappingUtils.isSkippableCell(sheet, getRow() + i, getColumn() + j)) {
          String s = values.getValue(count).getString();
          s = s == null ? "" : s;
          sheet.setValue(getRow() + i, getColumn() + j, s);
          // 値が足りない場合は先頭から繰り返して使う
          if (count == (valueCount - 1)) {
            count = 0;
          } else {
            count++;
          }
        }
      }
    }
  }

  /**
   * 単一セルの座標を示しているかどうか。
   * 
   * @return
   */
  @Override
  public boolean isSingleLocation() {
    return (getRowSize() == 1) && (getColumnSize() == 1);
  }

  /**
   * 座標を移動させた新しい座標オブジェクトを返す。
   * 
   * @param rowMoveCount
   *          シートの行が移動する数、負の場合は行が小さくなる方向、正の場合は大きくなる方向へ移動
   * @param columnMoveCount
   *          シートの列が移動する数、負の場合は列が小さくなる方向、正の場合は大きくなる方向へ移動
   * @return 移動させた位置の座標オブジェクトを新しく作成して返す
   */
  @Override
  public SingleSheetMapLocation move(int rowMoveCount, int columnMoveCount) {
    // Negative results are clamped to 0, so a move past the top or left edge lands at the edge.
    // The size is kept, and this instance is left unchanged.
    int row = getRow() + rowMoveCount;
    int col = getColumn() + columnMoveCount;
    if (row < 0)
      row = 0;
    if (col < 0)
      col = 0;
    return new RangeSheetMapLocation(getSheetNumber(), row, col, getRowSize(),
        getColumnSize());
  }
}
