/*
 * Describes a rectangle of cells by its top-left row and column and its height and width. It
 * answers whether a cell or another range lies inside it and whether two ranges overlap. Equality
 * covers all four fields.
 */
package com.belnonex.xml.xbrl.util.csv;

/**
 * A range of cells on a sheet.
 **/
public class SheetRange {
    private int row;
    private int column;
    private int rowSize;
    private int columnSize;
    
    public SheetRange(int row, int column, int rowSize, int columnSize) {
        this.row = row;
        this.column = column;
        this.rowSize = rowSize;
        this.columnSize = columnSize;
    }

    public SheetRange(int row, int column) {
        this(row, column, 1, 1);
    }

    public int getColumn() {
        return column;
    }

    public int getColumnSize() {
        return columnSize;
    }

    public int getRow() {
        return row;
    }

    public int getRowSize() {
        return rowSize;
    }

    /**
     * For example, 3 rows by 4 columns gives 12 cells.
     */
    public int getCellCount() {
        return columnSize * rowSize;
    }

    /**
     * Check if the range contains a cell.
     * @param row The row index within range.
     * @param column The column index within range.
     */
    public boolean contains(int row, int column) {
        // The end bounds are exclusive, so a range at row 2 with rowSize 3 covers rows 2, 3 and 4.
        return row >= getRow() 
            && row < getRow() + getRowSize()
            && column >= getColumn()
            && column < getColumn() + getColumnSize();
    }

    /**
     * Check if a range is entirely inside this range.
     * @param range The range to check.
     */
    public boolean contains(SheetRange range) {
        // Uses inclusive last indexes. For example, [0,0,5,5] contains [1,1,2,2] because its last
        // row and column, 4, are at least 2.
        int selectedFinalRow = row + rowSize - 1;
        int selectedFinalColumn = column + columnSize - 1;
        int rangeFinalRow = range.getRow() + range.getRowSize() - 1;
        int rangeFinalColumn = range.getColumn() + range.getColumnSize() - 1;
        return row <= range.getRow()
            && column <= range.getColumn()
            && selectedFinalRow >= rangeFinalRow
            && selectedFinalColumn >= rangeFinalColumn;
    }

    /**
     * Check if some of the cells of this range are also inside another range.
     * @param range The range to check.
     */
    public boolean intersects(SheetRange range) {
        int selectedColumnSize = columnSize;
        int selectedRowSize = rowSize;
        int rangeColumnSize = range.columnSize;
        int rangeRowSize = range.rowSize;
    
        // A range with zero or negative size in either direction has no cells, so it overlaps
        // nothing.
        if ((rangeColumnSize <= 0) || (rangeRowSize <= 0) 
            || (selectedColumnSize <= 0) || (selectedRowSize <= 0)) {
            return false;
        }
        int selectedColumn = column;
        int selectedRow = row;
        int rangeColumn = range.column;
        int rangeRow = range.row;
        // Ends are exclusive. Overlap needs each range's end to lie past the other's start on both
        // axes: [0,0,2,2] and [1,1,2,2] overlap because 3 > 0 and 2 > 1 on each axis. An end below
        // its start happens only if the addition overflows int, and then that side's test passes.
        int rangeFinalColumn = rangeColumn + rangeColumnSize;
        int rangeFinalRow = rangeRow + rangeRowSize;
        int selectedFinalColumn = selectedColumn + selectedColumnSize;
        int selectedFinalRow = selectedRow + selectedRowSize;
        return ((rangeFinalColumn < rangeColumn) 
                || (rangeFinalColumn > selectedColumn)) 
            && ((rangeFinalRow < rangeRow) || (rangeFinalRow > selectedRow))
            && ((selectedFinalColumn < selectedColumn) 
                || (selectedFinalColumn > rangeColumn))
            && ((selectedFinalRow < selectedRow) 
                || (selectedFinalRow > rangeRow));
    }

    public String toString() {
        return "[" + row + ", " + column + ", " 
            + rowSize + ", " + columnSize + "]";
    }

    public boolean equals(Object o) {
        if (!(o instanceof SheetRange)) {
            return false;
        }
        SheetRange r = (SheetRange) o;
        return row == r.row 
            && column == r.column 
            && rowSize == r.rowSize 
            && columnSize == r.columnSize;
    }

    public int hashCode() {
        // Equal ranges give equal hashes, but different ranges may collide. For example,
        // [256,0,1,1] and [0,1,1,1] both give 1792.
        return row + 256 * column + 512 * rowSize + 1024 * columnSize;
    }

}
