/*
 * Prints a GridCellPane in tiles that end on whole column and row boundaries where possible, with
 * an optional column header and row header drawn beside each tile. getPrintSize measures how many
 * columns and rows fit from a pixel origin, and the header getters supply the components the base
 * class draws beside each tile.
 */
package com.belnonex.xml.xbrl.mapping.common.print;

import com.belnonex.xml.xbrl.swing.grid.GridCellPane;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.print.PageFormat;

public class GridCellPanePrinter extends ComponentPrinter {
	protected GridCellPane pane;
	protected Component printComponent;
	/**
	 * This field hides the inherited headerComponent: the inherited one holds the HTML page
	 * header, and this one holds the grid's column header returned by
	 * getColumnHeaderOfTargetComponent.
	 */
	protected Component headerComponent;
	protected Component rowHeaderComponent;

public GridCellPanePrinter(String title, GridCellPane pane, PageFormat pf) {
	super(title, pane, pf);
	this.pane = pane;
}
	public GridCellPanePrinter(String title, GridCellPane pane, Component headerComponent, Component rowHeaderComponent, PageFormat pf) {
		super(title, pane, pf);
		this.pane = pane;
		this.headerComponent = headerComponent;
		this.rowHeaderComponent = rowHeaderComponent;
	}
protected Dimension getPrintSize(int cellLeft, int cellTop) {
	int startColumn = pane.getColumnAt(cellLeft);
	int startRow = pane.getRowAt(cellTop);
	// 1pageに複数行/複数列入る場合への対応
	int maxWidth = getMaxWidth();
	int maxHeight = getMaxHeight();
	// The column and row headers share the page with the tile, so their size is taken off the
	// available space first.
	if (headerComponent != null && displayHeaderOnPage(cellTop)) {
		maxHeight -= headerComponent.getHeight();
	}
	if (rowHeaderComponent != null && displayHeaderOnPage(cellLeft)) {
		maxWidth -= rowHeaderComponent.getWidth();
	}
	int printWidth = 0;
	int endColumn = pane.getColumnAt(cellLeft + maxWidth);
	// When getColumnAt returns -1, the rest of the pane to the right of cellLeft becomes the tile
	// width.
	if (endColumn == -1) {
		printWidth = pane.getWidth() - cellLeft;
	} else {
		// Adds every column before the one at the far edge except the last, then adds the last
		// only if it fits strictly. With 100-pixel columns, cellLeft 0, maxWidth 350 and
		// getColumnAt returning 3, columns 0 and 1 give 200 and column 2 brings the total to 300.
		for (int i = startColumn; i<endColumn - 1; i++) {
			printWidth += pane.getDisplayColumnWidth(i);
		}
		if (endColumn > 0) {
			int w = pane.getDisplayColumnWidth(endColumn - 1);
			if (printWidth + w < maxWidth) printWidth += w;
		}
	}
	int printHeight = 0;
	int endRow = pane.getRowAt(cellTop + maxHeight);
	// 1pageに複数行/複数列入る場合への対応
	if (endRow == -1) {
		printHeight = pane.getHeight() - cellTop;
	} else {
		for (int j = startRow; j<endRow -1; j++) {
			// Hidden rows add no height inside this loop.
			if (!pane.getStyledSheet().isHiddenRow(j))
				printHeight += pane.getDisplayRowHeight(j);
		}
		if (endRow > 0) {
			int h = pane.getDisplayRowHeight(endRow - 1);
			if (printHeight + h < maxHeight) printHeight += h;
		}
	}
	return  new Dimension(printWidth, printHeight);
}
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.mapping.common.print.ComponentPrinter#getColumnHeaderOfTargetComponent()
	 */
	protected Component getColumnHeaderOfTargetComponent() {
		return headerComponent;
	}
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.mapping.common.print.ComponentPrinter#getRowHeaderOfTargetComponent()
	 */
	protected Component getRowHeaderOfTargetComponent() {
		return rowHeaderComponent;
	}
}
