/*
 * Prints a GridCellPane in tiles that end on whole columns and rows, with an optional column
 * header and row header strip repeated beside each tile. getPrintSize works out how many columns
 * and rows fit in the page room the base class leaves, less the header strips when they show on
 * that tile.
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
	 * Column header of the grid. This field hides the base class field of the same name that holds
	 * the page header, so inside this class the name means the grid header.
	 */
	protected Component headerComponent;
	protected Component rowHeaderComponent;

	public GridCellPanePrinter(String title,
							   GridCellPane pane,
							   PageFormat pageFormat){

		super(title, pane, pageFormat);
		this.pane = pane;
	}

	public GridCellPanePrinter(String title,
							   GridCellPane pane,
            				   Component headerComponent,
            				   Component rowHeaderComponent,
            				   PageFormat pageFormat){

		super(title, pane, pageFormat);
		this.pane = pane;
		this.headerComponent = headerComponent;
		this.rowHeaderComponent = rowHeaderComponent;
	}

	protected Dimension getPrintSize(int startX, int startY){

    	int startCol = pane.getColumnAt(startX);
    	int startRow = pane.getRowAt(startY);

		int maxWidth = getMaxWidth();
		int maxHeight = getMaxHeight();

		// The header strips take room from the tile, so a strip and its tile fit together.
		if(headerComponent != null && displayHeaderOnPage(startY)) {
			maxHeight -= headerComponent.getHeight();
		}
		if(rowHeaderComponent != null && displayHeaderOnPage(startX)) {
			maxWidth -= rowHeaderComponent.getWidth();
		}
		int width = 0;
		int endCol = pane.getColumnAt(startX + maxWidth);
		// When getColumnAt gives -1 for the far edge, the tile takes all the remaining width from
		// startX to the end of the pane.
		if (endCol == -1){
			width = pane.getWidth() - startX;
		} else {
			// Otherwise the columns up to endCol - 2 are summed, and column endCol - 1 is added
			// only if the total stays below maxWidth. With columns 100 wide, maxWidth 350 and
			// endCol 3, columns 0 and 1 give 200 and column 2 brings the width to 300.
			for (int col = startCol; col < endCol - 1; col++) {
				width += pane.getDisplayColumnWidth(col);
			}
			if (endCol > 0) {
				int lastColWidth = pane.getDisplayColumnWidth(endCol - 1);
				if (width + lastColWidth < maxWidth) {
					width += lastColWidth;
				}
			}
		}

		int height = 0;
		int endRow = pane.getRowAt(startY + maxHeight);
		if (endRow == -1) {
			height = pane.getHeight() - startY;
		} else {
			// Rows follow the same rule, and hidden rows add nothing to the sum.
			for (int row = startRow; row < endRow - 1; row++) {
				if (pane.getStyledSheet().isHiddenRow(row))
					continue;
				height += pane.getDisplayRowHeight(row);
			}
			if (endRow > 0) {
				int lastRowHeight = pane.getDisplayRowHeight(endRow - 1);
				if (height + lastRowHeight < maxHeight) {
					height += lastRowHeight;
				}
			}
		}
		return new Dimension(width, height);
	}

	protected Component getColumnHeaderOfTargetComponent(){
		return headerComponent;
	}

	protected Component getRowHeaderOfTargetComponent(){
		return rowHeaderComponent;
	}
}
