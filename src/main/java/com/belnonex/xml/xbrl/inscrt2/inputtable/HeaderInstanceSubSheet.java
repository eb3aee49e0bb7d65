package com.belnonex.xml.xbrl.inscrt2.inputtable;

/**
 * 2次元配列上のinstance sheetの部分領域.
 * 元のinstance sheetのdelegateであり、行とオフセットで
 * 定義される
 *
 */
public class HeaderInstanceSubSheet extends HeaderInstanceSheetDelegate {
	/**
	 * This is a window into sheet: the offsets are added to every index. The counts are given, not
	 * taken from the sheet, and are not checked against it.
	 */
	private int rowOffset;
	private int columnOffset;
	private int rowCount;
	private int columnCount;
	
	/**
	 * コンストラクタ
	 * @param sheet
	 * @param rowOffset
	 * @param columnOffset
	 * @param rowCount
	 * @param columnCount
	 */
	public HeaderInstanceSubSheet(
		HeaderInstanceSheet sheet,
		int rowOffset,
		int columnOffset,
		int rowCount,
		int columnCount)
	{
		super(sheet);
		this.rowOffset = rowOffset;
		this.columnOffset = columnOffset;
		this.rowCount = rowCount;
		this.columnCount = columnCount;
	}
	
	/**
	 * Returns a row header of specified index.
	 * @param row	A row index.
	 * @return A header of specified row index.
	 */
	public InstanceSheetHeader getRowHeader(int row) {
		// For example, with rowOffset 2, row 0 reads sheet row 2.
		return sheet.getRowHeader(rowOffset + row);
	}
	
	/**
	 * Returns a column header of specified index.
	 * @param column	A column index.
	 * @return A header of specified column index.
	 */
	public InstanceSheetHeader getColumnHeader(int column) {
		return sheet.getColumnHeader(columnOffset + column);
	}
	
	/**
	 * Returns columns count.
	 * @return Size of column headers.
	 */
	public int getColumnCount() {
		return columnCount;
	}
	
	/**
	 * Returns rows count.
	 * @return Size of row headers.
	 */
	public int getRowCount() {
		return rowCount;
	}
	
	/**
	 * この領域でのオブジェクトの値.
	 * @param row	The value's row index.
	 * @param column	The value's column index.
	 */
	public InstanceSheetValue getValue(int row, int column) {
		// Both offsets apply. For example, with offsets (2, 3), cell (0, 1) reads sheet cell (2,
		// 4).
		return sheet.getValue(rowOffset + row, columnOffset + column);
	}
	
}
