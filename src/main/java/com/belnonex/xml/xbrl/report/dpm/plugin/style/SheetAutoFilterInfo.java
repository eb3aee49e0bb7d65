package com.belnonex.xml.xbrl.report.dpm.plugin.style;

/**
 * Holds the range (first and last row, first and last column) of a sheet's auto filter, stored
 * as given.
 */
public class SheetAutoFilterInfo
{
	private int startRow;
	private int endRow;
	private int startColumn;
	private int endColumn;

	public SheetAutoFilterInfo(int startRow, int endRow, int startColumn, int endColumn) {
		this.startRow = startRow;
		this.endRow = endRow;
		this.startColumn = startColumn;
		this.endColumn = endColumn;
	}

	public int getStartRow() {
		return startRow;
	}

	public int getEndRow() {
		return endRow;
	}

	public int getStartColumn() {
		return startColumn;
	}

	public int getEndColumn() {
		return endColumn;
	}
}
