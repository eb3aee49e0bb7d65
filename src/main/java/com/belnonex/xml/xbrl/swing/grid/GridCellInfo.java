package com.belnonex.xml.xbrl.swing.grid;

/**
 * グリッドセルペイン上のセルの位置(行、列)と拡張数(行方向、列方向)を表します。
 */
public interface GridCellInfo {

	/**
	 * セルの最初の行を返却します。
	 * @return 行
	 */
	int getRow();

	/**
	 * セルの最初の列を返却します。
	 * @return 列
	 */
	int getColumn();

	/**
	 * 行方向に占有する行数を返却します。
	 * @return 行方向の拡張数
	 */
	int getRowSpan();

	/**
	 * 列方向に占有する列数を返却します。
	 * @return 列方向の拡張数
	 */
	int getColumnSpan();

	/**
	 * 指定した位置がこのセルの範囲に含まれるかどうかを返却します。
	 * @param row 行
	 * @param column 列
	 * @return 含まれる場合<code>true</code>
	 */
	boolean contains(int row, int column);

	/**
	 * 指定したセルと位置が等しいかどうかを返却します。
	 */
	boolean isSamePosition(GridCellInfo gci);

	/**
	 * 指定したセルと拡張数が等しいかどうかを返却します。
	 */
	boolean isSameSize(GridCellInfo gci);

	/**
	 * 位置と拡張数が等しい場合に<code>true</code>を返却します。
	 */
	boolean equals(GridCellInfo gci);
}
