/*
 * Value type for a row and column pair whose equals and hashCode agree, so it works as a hash key.
 */
package com.belnonex.xml.xbrl.swing.grid;

/**
 * シート上のセルの位置(行、列)を表します。
 * 2つのインスタンスは行と列が等しい場合に等しいとみなされます。
 */
public class CellPosition {

	private int row;
	private int column;

	/**
	 * 指定した位置を生成します。
	 * @param row 行
	 * @param column 列
	 */
	public CellPosition(int row, int column) {
		this.row = row;
		this.column = column;
	}

	public int getRow() {
		return row;
	}

	public int getColumn() {
		return column;
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof CellPosition)) {
			return false;
		}
		CellPosition pos = (CellPosition) obj;
		return (row == pos.row) && (column == pos.column);
	}

	public int hashCode() {
		// For example, (2,3) hashes to 2 * 31 + 3 = 65; equal positions always give equal hashes.
		return row * 31 + column;
	}

	public String toString() {
		// For example, (2,3) prints as "(2,3)".
		return "(" + row + "," + column + ")";
	}
}
