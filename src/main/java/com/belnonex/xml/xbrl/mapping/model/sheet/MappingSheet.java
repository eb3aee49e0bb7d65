/*
 * Lets mapping code address a sheet in coordinates that leave out rows and columns added by copy
 * extensions. Reads, writes and checks pass through getRawRow or getRawColumn, which add the sizes
 * of recorded SheetExtensionInfo entries at or before the position. Any sheet that is not already
 * insertable is wrapped, so insert calls always reach an InsertableSheet. The row and column
 * offsets given here are subtracted only by the overloads that take relative flags. Callers add,
 * clear and trim the extension list, and its order affects every later coordinate.
 */
package com.belnonex.xml.xbrl.mapping.model.sheet;

import com.belnonex.xml.xbrl.mapping.util.MappingUtils;
import com.belnonex.xml.xbrl.swing.grid.DefaultStyledSheet;
import com.belnonex.xml.xbrl.swing.grid.GridCell;
import com.belnonex.xml.xbrl.swing.grid.StyledSheet;
import com.belnonex.xml.xbrl.util.csv.InsertableSheet;
import com.belnonex.xml.xbrl.util.csv.InsertableSheetWrapper;
import com.belnonex.xml.xbrl.util.csv.Sheet;
import com.belnonex.xml.xbrl.util.csv.SubSheet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MappingSheet implements InsertableSheet {
  private InsertableSheet rawSheet;
  /**
   * This list is returned as-is by getExtensions, so changes made through that reference change
   * the mapping. Entries are read in insertion order.
   */
  private List extensionList;
  private int rowOffset;
  private int columnOffset;

  /**
   * コンストラクタ
   * @param sheet
   */
  public MappingSheet(Sheet sheet) {
    this(sheet, 0, 0);
  }

  /**
   * コンストラクタ
   * @param sheet マッピング対象シート
   * @param rowOffset シート行座標のオフセット
   * @param columnOffset シート列座標のオフセット
   */
  public MappingSheet(Sheet sheet, int rowOffset, int columnOffset) {
    // Wrapping plain sheets lets insertColumn and insertRow delegate without checking the type on
    // each call.
    if (sheet instanceof InsertableSheet) {
      rawSheet = (InsertableSheet) sheet;
    } else {
      rawSheet = new InsertableSheetWrapper(sheet);
    }
    extensionList = new ArrayList(2);
    this.rowOffset = rowOffset;
    this.columnOffset = columnOffset;
  }

  /**
   * Counts come from the underlying sheet and include extended rows and columns, so they are in
   * raw coordinates, not the logical ones that getValue takes.
   */
  public int getRowCount() {
    return rawSheet.getRowCount();
  }

  public int getColumnCount() {
    return rawSheet.getColumnCount();
  }

  public String getValue(int row, int column) {
    row = getRawRow(row);
    column = getRawColumn(column);
    return rawSheet.getValue(row, column);
  }

  public GridCell getCell(int row, int column) {
    row = getRawRow(row);
    column = getRawColumn(column);
    if (rawSheet instanceof StyledSheet) {
      return ((StyledSheet) rawSheet).getCell(row, column);
    }
    return null;
  }

  /**
   * When both axes are relative, thisRow is not used and thisColumn is subtracted from the column.
   * When only one axis is relative, that axis adds thisRow or thisColumn after removing the
   * offset.
   */
  public GridCell getCell(int row, int column, boolean isRowRelative, boolean isColRelative, int thisRow, int thisColumn) {
    if (isRowRelative && isColRelative) {
      row = isRowRelative ? getRawRow(row) - rowOffset : getRawRow(row);
      column = isColRelative ? getRawColumn(column) - columnOffset - thisColumn : getRawColumn(column);
    } else {
      row = isRowRelative ? getRawRow(row) - rowOffset + thisRow : getRawRow(row);
      column = isColRelative ? getRawColumn(column) - columnOffset + thisColumn : getRawColumn(column);
    }
    if (rawSheet instanceof StyledSheet) {
      return ((StyledSheet) rawSheet).getCell(row, column);
    } else if (rawSheet instanceof InsertableSheetWrapper) {
      int startRow = 0;
      int startColumn = 0;
      Sheet s = ((InsertableSheetWrapper) rawSheet).getRealSheet();
      // 切り出しシートの場合は元シート上の座標に変換する
      if (s instanceof SubSheet) {
        startRow = ((SubSheet) s).getStartRow();
        startColumn = ((SubSheet) s).getStartColumn();
        s = ((SubSheet) s).getSheet();
      }
      if (s instanceof DefaultStyledSheet) {
        return ((DefaultStyledSheet) s).getCell(row + startRow, column + startColumn);
      }
    }
    return null;
  }

  public String getValue(int row, int column, boolean isRowRelative, boolean isColRelative) {
    // Relative axes here skip the extension mapping and only subtract the offset. For example,
    // rowOffset 3 and relative row 5 read raw row 2, while absolute axes go through getRawRow or
    // getRawColumn.
    row = isRowRelative ? row - rowOffset : getRawRow(row);
    column = isColRelative ? column - columnOffset : getRawColumn(column);
    return rawSheet.getValue(row, column);
  }

  public String getValue(int row, int column, boolean isRowRelative, boolean isColRelative, int thisRow, int thisColumn) {
    if (isRowRelative && isColRelative) {
      row = isRowRelative ? getRawRow(row) - rowOffset : getRawRow(row);
      column = isColRelative ? getRawColumn(column) - columnOffset - thisColumn : getRawColumn(column);
    } else {
      row = isRowRelative ? getRawRow(row) - rowOffset + thisRow : getRawRow(row);
      column = isColRelative ? getRawColumn(column) - columnOffset + thisColumn : getRawColumn(column);
    }
    return rawSheet.getValue(row, column);
  }

  public boolean isEditable(int row, int column) {
    row = getRawRow(row);
    column = getRawColumn(column);
    return rawSheet.isEditable(row, column);
  }

  public void setValue(int row, int column, String value) {
    row = getRawRow(row);
    column = getRawColumn(column);
    rawSheet.setValue(row, column, value);
  }

  /**
   * 複写設定による拡張分を加えたシート上の行位置を返す
   * @param row
   */
  public int getRawRow(int row) {
    int offset = 0;
    int length = extensionList.size();
    for (int i = 0; i < length; i++) {
      SheetExtensionInfo ext = (SheetExtensionInfo) extensionList.get(i);
      if (ext.getDirection() != SheetExtensionInfo.DIRECTION_ROW &&
          ext.getDirection() != 2) {
        continue;
      }
      // Each comparison uses the row already shifted by earlier entries, so a later entry's
      // position is in raw coordinates.
      if (row + offset >= ext.getPosition()) {
        offset += ext.getSize();
      }
    }
    return row + offset;
  }

  /**
   * 複写設定による拡張分を加えたシート上の列位置を返す
   * @param column
   */
  public int getRawColumn(int column) {
    int offset = 0;
    int length = extensionList.size();
    for (int i = 0; i < length; i++) {
      SheetExtensionInfo ext = (SheetExtensionInfo) extensionList.get(i);
      if (ext.getDirection() != SheetExtensionInfo.DIRECTION_COLUMN) {
        continue;
      }
      if (column + offset >= ext.getPosition()) {
        offset += ext.getSize();
      }
    }
    return column + offset;
  }

  /**
   * 複写設定をクリアする
   */
  public void clearExtensions() {
    extensionList.clear();
  }

  public List getExtensions() {
    return extensionList;
  }

  /**
   * 複写設定を追加する
   * @param extension
   */
  public void addExtension(SheetExtensionInfo extension) {
    extensionList.add(extension);
  }

  /**
   * 指定された行位置よりも下にある複写設定を消す
   * @param row
   */
  public void removeExtensionAfterRow(int row) {
    // Only entries whose direction equals DIRECTION_ROW are removed. An entry exactly at the given
    // row is removed too.
    for (Iterator iter = extensionList.iterator(); iter.hasNext(); ) {
      SheetExtensionInfo ext = (SheetExtensionInfo) iter.next();
      if (ext.getDirection() == SheetExtensionInfo.DIRECTION_ROW &&
          ext.getPosition() >= row) {
        iter.remove();
      }
    }
  }

  /**
   * 指定された列位置よりも右にある複写設定を消す
   * @param column
   */
  public void removeExtensionAfterColumn(int column) {
    for (Iterator iter = extensionList.iterator(); iter.hasNext(); ) {
      SheetExtensionInfo ext = (SheetExtensionInfo) iter.next();
      if (ext.getDirection() == SheetExtensionInfo.DIRECTION_COLUMN &&
          ext.getPosition() >= column) {
        iter.remove();
      }
    }
  }

  /**
   * @return the rawSheet
   */
  public Sheet getRawSheet() {
    return rawSheet;
  }

  /**
   * Both ends are mapped through the column extensions before the raw sheet shifts its cells.
   */
  public void insertColumn(int fromIndex, int toIndex) {
    int rawFromIndex = getRawColumn(fromIndex);
    int rawToIndex = getRawColumn(toIndex);
    rawSheet.insertColumn(rawFromIndex, rawToIndex);
  }

  public void insertRow(int fromIndex, int toIndex) {
    rawSheet.insertRow(fromIndex, toIndex);
  }

  public boolean isInsertSupported() {
    return rawSheet.isInsertSupported();
  }

  public int getColumnOffset() {
    return columnOffset;
  }

  public int getRowOffset() {
    return rowOffset;
  }

  public boolean isSkippableCell(int row, int column) {
    // The skippable check runs on the raw sheet at mapped coordinates, so cells inside extensions
    // are judged by their real content.
    return MappingUtils.isSkippableCell(rawSheet, getRawRow(row), getRawColumn(column));
  }
}
