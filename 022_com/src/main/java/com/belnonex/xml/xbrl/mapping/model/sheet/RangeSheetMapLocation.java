/*
 * Maps a rectangular block of cells, anchored at the inherited sheet, row and column, to a list of
 * values. Reads walk the block row by row, left to right. Writes walk it in the same order, skip
 * cells that MappingUtils calls skippable and reuse the values in a cycle. A 1 by 1 block uses the
 * parent class's single-cell behaviour.
 */
package com.belnonex.xml.xbrl.mapping.model.sheet;

import com.belnonex.xml.xbrl.mapping.model.DefaultMapValueList;
import com.belnonex.xml.xbrl.mapping.model.MapValueList;
import com.belnonex.xml.xbrl.mapping.processor.MapValueAccessor;
import com.belnonex.xml.xbrl.mapping.processor.MappingContext;
import com.belnonex.xml.xbrl.mapping.processor.sheet.SheetMapValueAccessor;
import com.belnonex.xml.xbrl.util.csv.Book;
import com.belnonex.xml.xbrl.util.csv.Sheet;

public class RangeSheetMapLocation extends SingleSheetMapLocation
{
	/**
	 * Number of rows and columns in the block, counted from the anchor cell.
	 */
	private int rowSize;
	private int columnSize;

	public RangeSheetMapLocation(int sheetNumber,int row,int column, int rowSize,int columnSize)
	{
		super(sheetNumber,row,column);
		this.rowSize = rowSize;
		this.columnSize = columnSize;
	}

	public int getColumnSize()
	{
		return columnSize;
	}

	public void setColumnSize(int columnSize)
	{
		this.columnSize = columnSize;
	}

	public int getRowSize()
	{
		return rowSize;
	}

	public void setRowSize(int rowSize)
	{
		this.rowSize = rowSize;
	}

	public MapValueList getValues(MapValueAccessor accessor, MappingContext context)
	{
		if(rowSize == 1 && columnSize==1)
			return super.getValues(accessor,context);

		// When the location lies outside a repeat and a parent accessor exists, cells are read
		// from the parent accessor's book instead of this accessor's.
		SheetMapValueAccessor sheetAccessor = (SheetMapValueAccessor)accessor;
		if(isOutsideOfRepeat() && sheetAccessor.getParentAccessor() != null)
			sheetAccessor = sheetAccessor.getParentAccessor();
		Book book = sheetAccessor.getBook();
		Sheet s = book.getSheet(getSheetNumber());

		DefaultMapValueList result = new DefaultMapValueList();
		CellPosition basePoint = new CellPosition(0,0);

		// Example: anchor (2, 1) with size 2 by 3 yields cells (2,1), (2,2), (2,3), (3,1), (3,2)
		// and (3,3) in that order; a null cell becomes "".
		for(int r=0;r<rowSize;r++)
		{
			for(int c=0;c<columnSize;c++)
			{
				String value = s.getValue(getRow() + r,getColumn() + c);
				if(value == null)
					value = "";

				result.addValue(new SheetMapValue(this,value));
			}
		}

		return result;
	}

	public void setValues(MapValueAccessor accessor, MapValueList off, MappingContext context)
	{
		if(rowSize == 1 && columnSize==1)
			super.setValues(accessor,off,context);

		// An empty list writes nothing, which also keeps the cycling below from asking for index 0
		// of no values.
		if(off.isEmpty())
			return;

		SheetMapValueAccessor sheetAccessor = (SheetMapValueAccessor)accessor;
		if(isOutsideOfRepeat() && sheetAccessor.getParentAccessor() != null)
			sheetAccessor = sheetAccessor.getParentAccessor();
		Book book = sheetAccessor.getBook();
		Sheet s = book.getSheet(getSheetNumber());

		int valueIndex = 0;
		int valueCount = off.getValueCount();

		CellPosition cp = new CellPosition(0,0);

		// Example: a 2 by 2 block with no skippable cells and the values a, b, c gets a and b on
		// the first row and c and a on the second.
		for(int r=0;r<rowSize;r++)
		{
			int row = getRow() + r;
			for(int c=0;c<columnSize;c++)
			{
				int column = getColumn() + c;
				if(!com.belnonex.xml.xbrl.mapping.util.MappingUtils.isSkippableCell(s,row,column))
				{
					String stringValue = off.getValue(valueIndex).getString();
					if(stringValue == null)
						stringValue = "";

					s.setValue(row,column,stringValue);

					// cycle through the values when the range has more cells than values
					if(valueIndex == valueCount-1)
						valueIndex = 0;
					else
						valueIndex++;
				}
			}
		}
	}


	public boolean isSingleLocation()
	{
		return getRowSize() == 1 && getColumnSize()==1;
	}

	/**
	 * The block keeps its size; a move past the top or left edge is clamped to row or column 0.
	 */
	public SingleSheetMapLocation move(int rowDiff,int columnDiff)
	{
		int newRow = getRow() + rowDiff;
		int newColumn = getColumn() + columnDiff;

		if(newRow < 0)
			newRow = 0;
		if(newColumn < 0)
			newColumn = 0;

		return new RangeSheetMapLocation(getSheetNumber(),newRow,newColumn,getRowSize(),getColumnSize());
	}
}
