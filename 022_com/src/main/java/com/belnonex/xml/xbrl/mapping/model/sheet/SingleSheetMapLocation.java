/*
 * Represents one cell on one sheet and reads or writes its value through a SheetMapValueAccessor.
 * The constructor checks that the coordinates are non-negative. Row and column size are 1, which
 * lets the expansion and intersection helpers treat the cell as a 1 x 1 block. When
 * outsideOfRepeat is set and a parent accessor exists, both reads and writes go to that parent
 * accessor instead of the given one.
 */
package com.belnonex.xml.xbrl.mapping.model.sheet;

import com.belnonex.xml.xbrl.mapping.model.EmptyMapValueList;
import com.belnonex.xml.xbrl.mapping.model.MapValueList;
import com.belnonex.xml.xbrl.mapping.processor.MapValueAccessor;
import com.belnonex.xml.xbrl.mapping.processor.MappingContext;
import com.belnonex.xml.xbrl.mapping.processor.sheet.SheetMapValueAccessor;
import com.belnonex.xml.xbrl.util.csv.Sheet;

/**
 * シート上のひとつのセルの位置を示します。
 */
public class SingleSheetMapLocation implements SheetMapLocation {

    private int sheetNumber;

    private int row;

    private int column;

    // 繰り返しの外側（親のアクセサ）のセルを参照する場合は true
    private boolean outsideOfRepeat;

    /**
     * セルの位置を指定し、初期化します。
     *
     * @param sheetNumber 対象シート。0以上。
     * @param row 行。0以上。
     * @param column 列。0以上。
     */
    public SingleSheetMapLocation(int sheetNumber, int row, int column) {
        // The fields are assigned before the check, but the exception keeps the object from being
        // returned. Example: row -1 fails with a message listing all three values.
        this.sheetNumber = sheetNumber;
        this.row = row;
        this.column = column;
        if (sheetNumber < 0 || row < 0 || column < 0) {
            throw new IllegalArgumentException(
                "sheet = " + sheetNumber + " row = " + row + " column = " + column);
        }
    }

    /**
     * 列を返します。0以上。
     */
    public int getColumn() {
        return column;
    }

    /**
     * 列を設定します。
     *
     * @param column
     */
    public void setColumn(int column) {
        this.column = column;
    }

    /**
     * 行を返します。
     */
    public int getRow() {
        return row;
    }

    /**
     * 行を設定します。
     *
     * @param row
     */
    public void setRow(int row) {
        this.row = row;
    }

    /**
     * シート番号を返します。
     */
    public int getSheetNumber() {
        return sheetNumber;
    }

    /**
     * シート番号を設定します。
     *
     * @param sheet
     */
    public void setSheetNumber(int sheet) {
        this.sheetNumber = sheet;
    }

    public boolean isOutsideOfRepeat() {
        return outsideOfRepeat;
    }

    public void setOutsideOfRepeat(boolean b) {
        outsideOfRepeat = b;
    }

    public MapValueList getValues(MapValueAccessor accessor, MappingContext context) {
        SheetMapValueAccessor sheetAccessor = (SheetMapValueAccessor) accessor;
        // Reads stay on the given accessor when it has no parent, even if outsideOfRepeat is set.
        if (outsideOfRepeat && ((SheetMapValueAccessor) accessor).getParentAccessor() != null) {
            sheetAccessor = ((SheetMapValueAccessor) accessor).getParentAccessor();
        }
        // A sheet index past the book gives an empty list rather than an exception, and an unset
        // cell reads as the empty string.
        if (sheetNumber < sheetAccessor.getBook().getSheetCount()) {
            String value = sheetAccessor.getBook().getSheet(sheetNumber).getValue(row, column);
            if (value == null) {
                value = "";
            }
            return new SheetMapValue(this, value);
        } else {
            return EmptyMapValueList.INSTANCE;
        }
    }

    public void setValues(MapValueAccessor accessor, MapValueList list, MappingContext context) {
        SheetMapValueAccessor sheetAccessor = (SheetMapValueAccessor) accessor;
        if (isOutsideOfRepeat() && ((SheetMapValueAccessor) accessor).getParentAccessor() != null) {
            sheetAccessor = ((SheetMapValueAccessor) accessor).getParentAccessor();
        }

        // An empty list writes nothing and leaves the cell as it was. Otherwise only the first
        // value is written, with null stored as the empty string, and a missing sheet is skipped
        // without error.
        if (list.isEmpty()) {
            return;
        }

        if (sheetNumber < sheetAccessor.getBook().getSheetCount()) {
            Sheet sheet = sheetAccessor.getBook().getSheet(sheetNumber);
            String value = list.getFirstValue().getString();
            if (value == null) {
                value = "";
            }
            sheet.setValue(row, column, value);
        }
    }

    @Override
    public boolean equals(Object that) {
        if (!(that instanceof SingleSheetMapLocation)) {
            return false;
        }
        SingleSheetMapLocation r = (SingleSheetMapLocation) that;
        // Only sheet, row and column are compared and outsideOfRepeat is ignored, so two locations
        // that differ only in that flag are equal.
        return sheetNumber == r.sheetNumber && row == r.row && column == r.column;
    }

    @Override
    public int hashCode() {
        // Consistent with equals. Example: sheet 0, row 1, column 2 gives 0 + 37 + 2 = 39.
        return sheetNumber * 119 + row * 37 + column;
    }

    public boolean isSingleLocation() {
        return true;
    }

    public int getRowSize() {
        return 1;
    }

    public int getColumnSize() {
        return 1;
    }

    /**
     * Clamping at 0 keeps the constructor from throwing. The returned location does not carry over
     * outsideOfRepeat.
     */
    public SingleSheetMapLocation move(int rowDelta, int columnDelta) {
        int newRow = this.getRow() + rowDelta;
        int newColumn = this.getColumn() + columnDelta;

        if (newRow < 0) {
            newRow = 0;
        }

        if (newColumn < 0) {
            newColumn = 0;
        }

        return new SingleSheetMapLocation(this.getSheetNumber(), newRow, newColumn);
    }

    @Override
    public String toString() {
        // Prints the sheet, the row and column, and the fixed size 1, 1.
        StringBuffer sb = new StringBuffer();
        sb.append("Sheet : ");
        sb.append(this.sheetNumber);
        sb.append(" Range : (");
        sb.append(this.getRow());
        sb.append(", ");
        sb.append(this.getColumn());
        sb.append(", ");
        sb.append(this.getRowSize());
        sb.append(", ");
        sb.append(this.getColumnSize());
        sb.append(")");
        return sb.toString();
    }
}
