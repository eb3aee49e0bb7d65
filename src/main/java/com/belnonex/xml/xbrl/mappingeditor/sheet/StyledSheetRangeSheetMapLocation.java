/*
 * A sheet range location that also keeps the styled sheet it lies on. This lets it list only the
 * cells of the range that the user can actually see, each as its own single location.
 */
package com.belnonex.xml.xbrl.mappingeditor.sheet;

import com.belnonex.xml.xbrl.mapping.model.sheet.RangeSheetMapLocation;
import com.belnonex.xml.xbrl.mapping.model.sheet.SingleSheetMapLocation;
import com.belnonex.xml.xbrl.swing.grid.GridCell;
import com.belnonex.xml.xbrl.swing.grid.StyledSheet;

import java.util.ArrayList;
import java.util.List;

public class StyledSheetRangeSheetMapLocation extends RangeSheetMapLocation
{

	private StyledSheet styledSheet;
	
	public StyledSheetRangeSheetMapLocation(
		StyledSheet styledSheet,
		int sheetNumber,
		int row,
		int column,
		int rowSize,
		int columnSize)
	{
		super(sheetNumber, row, column, rowSize, columnSize);
		this.styledSheet = styledSheet;
	}

	/**
	 * Walks the range row by row and keeps one location per visible cell origin. Hidden rows and
	 * columns are skipped, as are empty positions. A position covered by a spanning cell is also
	 * dropped, because getCell returns the spanning cell, whose own row and column differ. For
	 * example, a cell at (4,1) spanning 2x2 yields only (4,1), not (4,2), (5,1) or (5,2).
	 */
	public SingleSheetMapLocation[] getEffectiveSingleSheetMapLocations()
	{
		// The 5 is only the initial capacity; the list grows as needed.
		List list = new ArrayList(5);
		
		int rowSize = getRowSize();
		for (int rowIndex = 0; rowIndex < rowSize; rowIndex++)
		{
			int row = getRow() + rowIndex;
			if (styledSheet.isHiddenRow(row)) continue;
				
			int columnSize = getColumnSize();
			for (int columnIndex = 0; columnIndex < columnSize; columnIndex++)
			{
				int column = getColumn() + columnIndex;
				if (styledSheet.isHiddenColumn(column)) continue;
				
				GridCell cell = styledSheet.getCell(row, column);
				if (cell == null) continue;
				if (cell.getRow() != row || cell.getColumn() != column) continue;
				
				list.add(new SingleSheetMapLocation(getSheetNumber(), row, column));
			}
		}
		return (SingleSheetMapLocation[]) list.toArray(new SingleSheetMapLocation[list.size()]);
	}

	
}
