/*
 * Grid cell that embeds a sub-sheet: the constructor wraps the StyledSheet in a GridCellPane drawn
 * by a GridCellPaneRenderer, and widthChanged spreads the cell's width over that pane's columns.
 */
package com.belnonex.xml.xbrl.rendering.edit.component;

import com.belnonex.xml.xbrl.swing.grid.DefaultComponentGridCell;
import com.belnonex.xml.xbrl.swing.grid.GridCellPane;
import com.belnonex.xml.xbrl.swing.grid.GridCellStyle;
import com.belnonex.xml.xbrl.swing.grid.StyledSheet;

public class NestedGridCell extends DefaultComponentGridCell {

	public NestedGridCell(int col, int row, int colSlice, int rowSlice, 
			              GridCellStyle style, StyledSheet subSheet, GridCellStyle gridCellPaneStyle) {
		super("Sheet", col, row, colSlice, rowSlice, style,
			  new GridCellPaneRenderer(new GridCellPane(subSheet), gridCellPaneStyle));
	}

	public void widthChanged(int width) {
		GridCellPane pane = getGridCellPane();
		// With no columns there is nothing to size, and returning here also avoids dividing by
		// zero below.
		if (pane.getColumnCount() == 0) return;
		
		// HACK 2つの境界と左右に隙間作る
		width -= 10;

		int columnWidth = width / pane.getColumnCount();
		int totalWidth = 0;
		int columnCount = pane.getColumnCount();
		for (int i=0; i<columnCount; ++i) {
			totalWidth += columnWidth;
			int extra = 0;
			// Integer division drops the remainder, so the last column absorbs it: 103 over 3
			// columns gives 34, 34 and 35.
			if (i == columnCount - 1) {
				extra = width - totalWidth;
			}
			pane.setColumnWidth(i, columnWidth + extra);
		}
	}

	public GridCellPane getGridCellPane() {
		return ((GridCellPaneRenderer)getRenderer()).getGridCellPane();
	}

}
