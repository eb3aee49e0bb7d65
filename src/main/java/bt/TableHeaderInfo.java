/*
 * Holds the table name cell, the X and Y header name rows, and the header sizes on each axis, all
 * starting null or zero.
 */
package bt;

/**
 * 表頭図情報
 */
public class TableHeaderInfo {
	public TableHeaderInfo() {
	}
	
	public CellWrapper tableName = null;
	public TableHeaderName tableHeaderName_X = null;
	public TableHeaderName tableHeaderName_Y = null;
	public int tableHeaderSize_X = 0;
	public int tableHeaderSize_Y = 0;
}
