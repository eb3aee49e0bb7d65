/*
 * Turns a plain Sheet of text values into a StyledSheet grid of the same size. Each non-blank
 * value becomes a one-by-one label cell. All cells share one style, and the grid has a fixed
 * column width and row height.
 */
package com.belnonex.xml.xbrl.mappingeditor.sheet.component;

import com.belnonex.xml.xbrl.swing.grid.DefaultStyledSheet;
import com.belnonex.xml.xbrl.swing.grid.GridCellStyle;
import com.belnonex.xml.xbrl.swing.grid.LabelGridCell;
import com.belnonex.xml.xbrl.swing.grid.StyledSheet;
import com.belnonex.xml.xbrl.util.csv.Sheet;

public class GeneralGridStyledSheetCreator
{

	Sheet sheet;
	
	public GeneralGridStyledSheetCreator(Sheet sheet) {
		this.sheet = sheet;
	}

	public StyledSheet createSheet()
	{
		DefaultStyledSheet grid = new DefaultStyledSheet(sheet.getRowCount(), sheet.getColumnCount());
		
		grid.setColumnWidth(80);
		grid.setRowHeight(16);
		
		GridCellStyle style = new GridCellStyle();
		
		int rowCount = sheet.getRowCount();
		for (int row = 0; row < rowCount; row++)
		{
			int colCount = sheet.getColumnCount();
			for (int col = 0; col < colCount; col++)
			{
				String text = sheet.getValue(row, col);
				if (text == null) continue;
				// Whitespace-only values get no cell, so that grid position stays empty just like
				// a null value.
				if (text.trim().length() == 0) continue;
				
				// Every label spans exactly one row and one column and shares the single
				// GridCellStyle created above.
				LabelGridCell cell = new LabelGridCell(text, row, col, 1, 1, style);
				grid.addCell(cell);
			}
		}

		return grid;
	}
}
