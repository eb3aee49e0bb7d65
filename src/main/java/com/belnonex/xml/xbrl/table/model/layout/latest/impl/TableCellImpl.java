/*
 * Holds a table cell's anchor position (row and column) and how many columns and rows it spans,
 * all changeable after construction. isPosition tests only the anchor coordinates, not the area
 * the spans cover.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl;

public class TableCellImpl {

    private int column;
    private int row;
    private int colSpan;
    private int rowSpan;

    /**
     * The constructor takes column before row, while setPosition and isPosition take row before
     * column, so callers must watch the argument order.
     */
    public TableCellImpl(int column, int row, int colSpan, int rowSpan) {
        this.column = column;
        this.row = row;
        this.colSpan = colSpan;
        this.rowSpan = rowSpan;
    }

    public int getColumn() {
        return this.column;
    }

    public int getColumnSpan() {
        return this.colSpan;
    }

    public int getRow() {
        return this.row;
    }

    public int getRowSpan() {
        return this.rowSpan;
    }

    public void setColumnSpan(int span) {
        this.colSpan = span;
    }

    public void setPosition(int row, int column) {
        this.row = row;
        this.column = column;
    }

    public void setRowSpan(int span) {
        this.rowSpan = span;
    }

	/**
	 * Returns true only when both anchor coordinates match exactly. A cell anchored at row 2,
	 * column 3 with a column span of 2 returns false for row 2, column 4, even though it covers
	 * that slot.
	 */
	public boolean isPosition(int row, int column) {
		if (this.column == column && this.row == row) {
			return true;
		}
		return false;
	}

}
