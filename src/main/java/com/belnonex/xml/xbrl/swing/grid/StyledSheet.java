/*
 * Declares the sheet model that the grid panes and the exporter read: cells placed by position,
 * row heights, column widths and hidden flags, on top of the insertable sheet operations.
 */
package com.belnonex.xml.xbrl.swing.grid;

import com.belnonex.xml.xbrl.util.csv.InsertableSheet;

import java.util.Iterator;

/**
 * {@link GridCell}を配置したシートを表します。各行の高さ、各列の幅と、行、列の
 * 表示・非表示を保持します。複数の行、列に拡張したセルは、それが占有する全ての
 * 位置から参照されます。
 */
public interface StyledSheet extends InsertableSheet {

	/**
	 * セルを追加します。セルが占有する全ての位置に配置されます。
	 * @param cell 追加するセル
	 */
	void addCell(GridCell cell);

	/**
	 * 指定した位置を起点とするセルを削除します。
	 */
	void removeCell(int row, int column);

	/**
	 * 全てのセルを削除します。
	 */
	void removeAllCells();

	/**
	 * 指定した位置を占有するセルを返却します。無い場合は<code>null</code>です。
	 */
	GridCell getCell(int row, int column);

	Iterator getCells();

	boolean isEmptyCell(int row, int column);

	boolean hasText(int row, int column);

	/**
	 * 指定した位置のセルのテキストが描画可能な範囲を返却します。
	 */
	GridCellInfo getPaintableRange(int row, int column);

	int getColumnWidth(int column);

	void setColumnWidth(int column, int width);

	/**
	 * The exporter reads a negative height as auto-fit.
	 */
	int getRowHeight(int row);

	void setRowHeight(int row, int height);

	void setRowCount(int rowCount);

	void setColumnCount(int columnCount);

	void removeRow(int row);

	void removeColumn(int column);

	/**
	 * Cursor moves skip hidden rows, and export leaves them out.
	 */
	boolean isHiddenRow(int row);

	/**
	 * Cursor moves skip hidden columns, and export writes them at zero width.
	 */
	boolean isHiddenColumn(int column);

	void setHiddenRow(int row, boolean hidden);

	void setHiddenColumn(int column, boolean hidden);
}
