/*
 * Describes a repeated block on one sheet, in which a unit of rowSize x columnSize cells starts at
 * startRow/startColumn and repeats down the rows or across the columns. The same class builds the
 * iterator that walks those units. getRepeatMapValueAccessor returns an inner accessor whose
 * hasNext and next compute each unit lazily and yield a SheetMapValueAccessor over a SubSheet for
 * it. Depending on mode, the walk ends on sheet bounds, the repeat count, a RepeatStopper or empty
 * data. Units past defaultMaxRepeatCount are recorded as SheetExtensionInfo on the MappingSheet
 * and, in insert mode, may cause rows or columns to be inserted.
 */
package com.belnonex.xml.xbrl.mapping.model.sheet;

import com.belnonex.xml.xbrl.mapping.model.RepeatMapLocation;
import com.belnonex.xml.xbrl.mapping.processor.EmptyRepeatMapValueAccessor;
import com.belnonex.xml.xbrl.mapping.processor.MapValueAccessor;
import com.belnonex.xml.xbrl.mapping.processor.MappingContext;
import com.belnonex.xml.xbrl.mapping.processor.RepeatMapValueAccessor;
import com.belnonex.xml.xbrl.mapping.processor.sheet.SheetMapValueAccessor;
import com.belnonex.xml.xbrl.util.csv.Sheet;
import com.belnonex.xml.xbrl.util.csv.SubSheet;

/**
 * Sheet情報での繰り返し情報
 *
 */
public class SheetRepeatMappingInformation implements RepeatMapLocation {

    public static final int REPEAT_UNBOUND = -1;

    /**
     * Units are stacked downward, and advance adds rowSize to the raw row.
     */
    public static final int DIRECTION_ROW = 0;

    /**
     * Units are laid side by side, and advance adds columnSize to the raw column.
     */
    public static final int DIRECTION_COLUMN = 1;

    private int sheetNumber;

    /**
     * Size of one repeat unit, not of the whole repeated area; getMaxRowSize and getMaxColumnSize
     * multiply it by the count.
     */
    private int rowSize;

    private int columnSize;

    private int startRow;

    private int startColumn;

    /**
     * Number of units the layout defines. Units beyond this count are produced only when
     * extensionAllowed is true, and they are recorded as extensions.
     */
    private int defaultMaxRepeatCount;

    private int repeatDirection = DIRECTION_ROW;

    /**
     * In read mode, a unit whose cells are all null or empty is skipped and not returned, though
     * it still raises the count.
     */
    private boolean ignoreEmptyData;

    /**
     * Lets iteration go past defaultMaxRepeatCount and, in insert mode, drops the check that the
     * unit lies inside the sheet.
     */
    private boolean extensionAllowed;

    /**
     * Decides where the repeat ends. When it is null, the end is a unit that runs past the sheet's
     * row count.
     */
    private RepeatStopper repeatStopper;

    /**
     * 空の繰り返し情報を生成します。
     */
    public SheetRepeatMappingInformation() {

    }

    /**
     * @param sheetNumber
     * @param startRow
     * @param startColumn
     * @param rowSize
     * @param columnSize
     * @param defaultMaxRepeatCount
     * @param repeatDirection DIRECTION_ROW または DIRECTION_COLUMN
     * @param ignoreEmptyData
     * @param extensionAllowed
     * @param repeatStopper
     */
    public SheetRepeatMappingInformation(
        int sheetNumber,
        int startRow,
        int startColumn,
        int rowSize,
        int columnSize,
        int defaultMaxRepeatCount,
        int repeatDirection,
        boolean ignoreEmptyData,
        boolean extensionAllowed,
        RepeatStopper repeatStopper) {
        this.sheetNumber = sheetNumber;
        this.rowSize = rowSize;
        this.columnSize = columnSize;
        this.startRow = startRow;
        this.startColumn = startColumn;
        this.defaultMaxRepeatCount = defaultMaxRepeatCount;
        this.repeatDirection = repeatDirection;
        this.ignoreEmptyData = ignoreEmptyData;
        this.extensionAllowed = extensionAllowed;
        this.repeatStopper = repeatStopper;
    }

    /**
     * 指定された繰り返し情報の複製を生成します。
     *
     * @param ri 複製元の繰り返し情報
     */
    public SheetRepeatMappingInformation(SheetRepeatMappingInformation ri) {
        // The copy takes every value and shares the same RepeatStopper instance.
        this(
            ri.getSheetNumber(),
            ri.getStartRow(),
            ri.getStartColumn(),
            ri.getRowSize(),
            ri.getColumnSize(),
            ri.getDefaultMaxRepeatCount(),
            ri.getRepeatDirection(),
            ri.isIgnoreEmptyData(),
            ri.isExtensionAllowed(),
            ri.getRepeatStopper());
    }

    /**
     * A sheet number at or beyond the book's sheet count gives the empty repeat accessor, so
     * nothing repeats. beforeInsert becomes keepLast of the new accessor. The sheet is cast to
     * MappingSheet, which supplies the raw-position, insertion and extension operations.
     */
    public RepeatMapValueAccessor getRepeatMapValueAccessor(
        MapValueAccessor accessor, boolean insertMode, boolean beforeInsert,
        MappingContext context) {
        SheetMapValueAccessor base = (SheetMapValueAccessor) accessor;
        if (sheetNumber >= base.getBook().getSheetCount()) {
            return EmptyRepeatMapValueAccessor.INSTANCE;
        } else {
            MappingSheet s = (MappingSheet) base.getBook().getSheet(sheetNumber);
            return new SheetRepeatMapValueAccessor(base, s, insertMode, beforeInsert);
        }
    }

    /**
     * State of one walk: rawRow/rawColumn are the raw position of the next unit, and count is that
     * unit's logical index. nextAccessor caches a computed unit until next takes it, and
     * extensionInfo is the single extension record that this walk grows.
     */
    private class SheetRepeatMapValueAccessor implements RepeatMapValueAccessor {

        private SheetMapValueAccessor accessor;

        private MappingSheet sheet;

        int rawRow;

        int rawColumn;

        int count; // 繰り返し数　論理的な繰り返し数

        SheetExtensionInfo extensionInfo;

        MapValueAccessor nextAccessor;

        boolean insertMode;

        boolean keepLast;

        SheetRepeatMapValueAccessor(SheetMapValueAccessor accessor, MappingSheet sheet, boolean insertMode,
            boolean keepLast) {
            this.accessor = accessor;
            this.sheet = sheet;
            // The MappingSheet turns the logical start into a raw position once, here. Later units
            // are reached by adding unit sizes.
            this.rawRow = sheet.getRawRow(startRow);
            this.rawColumn = sheet.getRawColumn(startColumn);
            this.count = 0;
            this.insertMode = insertMode;
            this.keepLast = keepLast;
            // 繰り返し開始位置以降の延長情報を削除する
            if (getRepeatDirection() == DIRECTION_ROW) {
                sheet.removeExtensionAfterRow(startRow);
            } else {
                sheet.removeExtensionAfterColumn(startColumn);
            }
        }

        /**
         * computeNext runs only when nothing is cached, so repeated hasNext calls do not move the
         * position or add extensions twice.
         */
        public boolean hasNext() {
            if (nextAccessor == null) {
                computeNext();
            }
            return nextAccessor != null;
        }

        /**
         * Returns null instead of throwing when no unit remains. The cache is cleared and the
         * position advanced after the unit is taken, so the following call computes the next unit.
         */
        public MapValueAccessor next() {
            if (nextAccessor == null) {
                computeNext();
            }
            MapValueAccessor rt = nextAccessor;
            nextAccessor = null;
            advance();
            return rt;
        }

        private void advance() {
            // count and the raw position move together by exactly one unit along the repeat
            // direction.
            count++;
            if (repeatDirection == DIRECTION_ROW) {
                rawRow += rowSize;
            } else {
                rawColumn += columnSize;
            }
        }

        private void computeNext() {
            nextAccessor = null;
            // Without extension, iteration ends once defaultMaxRepeatCount units have been
            // returned or skipped.
            if (count >= defaultMaxRepeatCount && !extensionAllowed) {
                // 最大繰り返し数に達し、拡張も許されない
                return;
            }

            // Example of the bounds check: with a row count of 10, rawRow 9 and rowSize 2, 9 + 2 =
            // 11 > 10, so the walk ends.
            if (!(extensionAllowed && insertMode)) {
                // 拡張可能なinsertModeである場合は繰り返しの領域外であることを確認する必要はない

                // 行範囲領域外
                if ((rawRow + rowSize) > sheet.getRowCount()) {
                    return;
                }
                // 列範囲領域外
                if ((rawColumn + columnSize) > sheet.getColumnCount()) {
                    return;
                }
            }
            boolean isStopPoint;
            if (repeatStopper != null) {
                isStopPoint = repeatStopper.isStopPoint(sheet.getRawSheet(), rawRow, rawColumn);
            } else {
                // Without a stopper, the stop point is a unit running past the last row. Where the
                // bounds check above has run this is false, so it matters for extendable insert
                // mode.
                isStopPoint = ((rawRow + rowSize) > sheet.getRowCount());
            }
            // In insert mode a stop point ends iteration only when keepLast is set, and otherwise
            // writing continues through it. In read mode a stop point always ends iteration.
            if (insertMode) {
                if (keepLast) {
                    if (isStopPoint) {
                        // stop pointで終了する
                        return;
                    }
                }
            } else {

                if (isStopPoint) {
                    // stop pointで終了する
                    return;
                }
                // !insertModeで空の領域は読み飛ばす
                if (!keepLast && ignoreEmptyData
                    && isRegionEmpty(sheet.getRawSheet(), rawRow, rawColumn, rowSize, columnSize)) {
                    // 先へ送る。
                    advance();
                    computeNext();
                    return;
                }
            }

            // Past the defined units: in insert mode the sheet must support insertion, and the
            // extra space is recorded as an extension.
            if (count >= defaultMaxRepeatCount) {
                if (insertMode) {
                    if (!sheet.isInsertSupported()) {
                        // 挿入できない場合は終了する
                        return;
                    }
                }
                if (getRepeatDirection() == DIRECTION_ROW) {
                    if (insertMode && isStopPoint) {
                        // 中間に挿入
                        for (int i = 0; i < rowSize; i++) {
                            sheet.insertRow(rawRow + i, rawRow - rowSize + i);
                        }
                    }
                    // The first extra unit creates and registers one SheetExtensionInfo starting
                    // at its raw row, and later units only enlarge it to cover all extra units.
                    // Example: with defaultMaxRepeatCount 3 and rowSize 2, the size is 2 at count
                    // 3 and 2 * (5 - 3 + 1) = 6 at count 5.
                    if (extensionInfo == null) {
                        extensionInfo = new SheetExtensionInfo(getRepeatDirection(), rawRow, rowSize);
                        sheet.addExtension(extensionInfo);
                    } else {
                        extensionInfo.setSize(
                            rowSize * (count - defaultMaxRepeatCount + 1));
                    }
                } else {
                    if (insertMode && isStopPoint) {
                        // 中間に挿入
                        for (int i = 0; i < columnSize; i++) {
                            sheet.insertColumn(rawColumn + i, startColumn + i);
                        }
                    }
                    if (extensionInfo == null) {
                        extensionInfo = new SheetExtensionInfo(getRepeatDirection(), rawColumn, columnSize);
                        sheet.addExtension(extensionInfo);
                    } else {
                        extensionInfo.setSize(columnSize * (count - defaultMaxRepeatCount + 1));
                    }
                }
            }
            // row and column are this unit's offset from the logical start. Example: with startRow
            // 4, rowSize 2 and raw rows equal to logical ones, count 2 has rawRow 8 and offset 4.
            // The SubSheet also receives the exclusive raw ends rawRow + rowSize and rawColumn +
            // columnSize.
            int row = rawRow - getStartRow();
            int column = rawColumn - getStartColumn();
            SubSheet ss = new SubSheet(sheet.getRawSheet(), row, column, rawRow + rowSize, rawColumn + columnSize);
            nextAccessor = new SheetMapValueAccessor(accessor, ss, sheetNumber, row, column);
        }

    }

    public int getSheetNumber() {
        return sheetNumber;
    }

    public void setSheetNumber(int sheetNumber) {
        this.sheetNumber = sheetNumber;
    }

    public int getColumnSize() {
        return columnSize;
    }

    public void setColumnSize(int columnSize) {
        this.columnSize = columnSize;
    }

    public int getRowSize() {
        return rowSize;
    }

    public void setRowSize(int rowSize) {
        this.rowSize = rowSize;
    }

    /**
     * @return 開始列位置。
     */
    public int getStartColumn() {
        return startColumn;
    }

    /**
     * @param columnn 設定する開始列。
     */
    public void setStartColumn(int columnn) {
        this.startColumn = columnn;
    }

    /**
     * @return 開始行位置。
     */
    public int getStartRow() {
        return startRow;
    }

    /**
     * @param row 設定する開始行。
     */
    public void setStartRow(int row) {
        this.startRow = row;
    }

    public boolean isIgnoreEmptyData() {
        return ignoreEmptyData;
    }

    public void setIgnoreEmptyData(boolean ignoreEmptyData) {
        this.ignoreEmptyData = ignoreEmptyData;
    }

    public int getRepeatDirection() {
        return repeatDirection;
    }

    public void setRepeatDirection(int direction) {
        this.repeatDirection = direction;
    }

    /**
     * @return 繰り返しの終了判定。
     */
    public RepeatStopper getRepeatStopper() {
        return repeatStopper;
    }

    /**
     * @param stopper 設定する繰り返しの終了判定。
     */
    public void setRepeatStopper(RepeatStopper stopper) {
        this.repeatStopper = stopper;
    }

    /**
     * @return extensionAllowed 拡張を許す場合は true。
     */
    public boolean isExtensionAllowed() {
        return extensionAllowed;
    }

    /**
     * @param extensionAllowed 設定する extensionAllowed。
     */
    public void setExtensionAllowed(boolean extensionAllowed) {
        this.extensionAllowed = extensionAllowed;
    }

    /**
     * @return defaultMaxRepeatCount 繰り返しの個数。
     */
    public int getDefaultMaxRepeatCount() {
        return defaultMaxRepeatCount;
    }

    /**
     * @param defaultMaxRepeatCount 設定する defaultMaxRepeatCount。
     */
    public void setDefaultMaxRepeatCount(int defaultMaxRepeatCount) {
        this.defaultMaxRepeatCount = defaultMaxRepeatCount;
    }

    /**
     * A cell counts as filled when its value is non-null and non-empty, so a string of spaces
     * makes the region non-empty. Zero sizes give true.
     */
    private boolean isRegionEmpty(Sheet sheet, int startRow, int startColumn, int rowSize, int columnSize) {
        for (int i = 0; i < rowSize; i++) {
            for (int j = 0; j < columnSize; j++) {
                String value = sheet.getValue(startRow + i, startColumn + j);
                if (value != null && value.length() > 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 変換された領域の最大の行の数を返します。
     *
     * @return 最大の行の数
     */
    public int getMaxRowSize() {
        // The defined extent ignores extensions. In row direction it is rowSize *
        // defaultMaxRepeatCount (for example 2 * 5 = 10 rows), and otherwise it is one unit's
        // height.
        if (getRepeatDirection() == DIRECTION_ROW) {
            return getRowSize() * getDefaultMaxRepeatCount();
        } else {
            return this.getRowSize();
        }

    }

    /**
     * 変換された領域の最大の列の数を返します。
     *
     * @return 最大の列の数
     */
    public int getMaxColumnSize() {
        // Column counterpart: columnSize is multiplied by the count only when repeating across
        // columns.
        if (getRepeatDirection() == DIRECTION_COLUMN) {
            return getColumnSize() * getDefaultMaxRepeatCount();
        } else {
            return this.getColumnSize();
        }

    }

    /**
     * Returns a new shifted instance and leaves this one unchanged. The start is clamped at 0, and
     * the stopper, if there is one, is moved by the same deltas through its own move.
     */
    public SheetRepeatMappingInformation move(int rowDelta, int columnDelta) {
        int newRow = this.getStartRow() + rowDelta;
        int newColumn = this.getStartColumn() + columnDelta;

        if (newRow < 0) {
            newRow = 0;
        }
        if (newColumn < 0) {
            newColumn = 0;
        }

        RepeatStopper newStopper = this.getRepeatStopper();
        if (newStopper != null) {
            newStopper = newStopper.move(rowDelta, columnDelta);
        }

        return new SheetRepeatMappingInformation(
            this.getSheetNumber(),
            newRow,
            newColumn,
            this.getRowSize(),
            this.getColumnSize(),
            this.getDefaultMaxRepeatCount(),
            this.getRepeatDirection(),
            this.isIgnoreEmptyData(),
            this.isExtensionAllowed(),
            newStopper);
    }

}
