package com.belnonex.xml.xbrl.mapping.model.sheet;

import com.belnonex.xml.xbrl.util.csv.InsertableSheet;
import com.belnonex.xml.xbrl.util.csv.Sheet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * View of a sheet in which inserted rows and columns are skipped: logical coordinates are shifted
 * past each extension to reach the raw sheet.
 */
public class MappingSheet implements InsertableSheet
{
	private InsertableSheet rawSheet;
	private List extensions;

	private int rowOffset;
	private int columnOffset;

	public MappingSheet(Sheet sheet)
	{
		this(sheet,0,0);
	}

	public MappingSheet(Sheet sheet, int rowOffset, int columnOffset)
	{
		// Non-insertable sheets are wrapped, so this view can always forward insert calls.
		if(sheet instanceof InsertableSheet)
			this.rawSheet = (InsertableSheet)sheet;
		else
			this.rawSheet = new com.belnonex.xml.xbrl.util.csv.InsertableSheetWrapper(sheet);
		// The offsets are only stored and reported; getRawRow and getRawColumn do not add them.
		this.extensions = new ArrayList(2);
		this.rowOffset = rowOffset;
		this.columnOffset = columnOffset;
	}


	/**
	 * Counts come from the raw sheet and so include the extension rows and columns.
	 */
	public int getRowCount()
	{
		return rawSheet.getRowCount();
	}

	public int getColumnCount()
	{
		return rawSheet.getColumnCount();
	}

	public String getValue(int row,int column)
	{
		int rr = getRawRow(row);
		int rc = getRawColumn(column);
		return rawSheet.getValue(rr,rc);
	}

	public boolean isEditable(int row,int column)
	{
		int rr = getRawRow(row);
		int rc = getRawColumn(column);
		return rawSheet.isEditable(rr,rc);
	}

	public void setValue(int row,int column,String value)
	{
		int rr = getRawRow(row);
		int rc = getRawColumn(column);

		rawSheet.setValue(rr,rc,value);
	}

	/**
	 * Maps a logical row to a raw row. Each row extension at or before the running raw position
	 * adds its size, e.g. an extension at row 5 of size 3 maps row 4 to 4 and row 5 to 8.
	 * Extensions are checked in the order added, and the result depends on that order.
	 */
	public int getRawRow(int row)
	{
		int offset = 0;
		int count = this.extensions.size();
		for(int i=0;i<count;i++)
		{
			SheetExtensionInfo extInfo = (SheetExtensionInfo)extensions.get(i);
			if(extInfo.getDirection() == SheetExtensionInfo.DIRECTION_ROW)
			{
				if(row+offset >= extInfo.getPosition())
				{
					offset += extInfo.getSize();
				}
			}
		}
		return row+offset;
	}

	/**
	 * Same mapping as getRawRow, for columns, using column extensions only.
	 */
	public int getRawColumn(int column)
	{
		int offset = 0;
		int count = this.extensions.size();
		for(int i=0;i<count;i++)
		{
			SheetExtensionInfo extInfo = (SheetExtensionInfo)extensions.get(i);
			if(extInfo.getDirection() == SheetExtensionInfo.DIRECTION_COLUMN)
			{
				if(column+offset >= extInfo.getPosition())
				{
					offset += extInfo.getSize();
				}
			}
		}
		return column+offset;
	}

	public void clearExtensions()
	{
		extensions.clear();
	}

	public void addExtension(SheetExtensionInfo ext)
	{
		extensions.add(ext);
	}

	/**
	 * Drops row extensions whose position is at or after the given row.
	 */
	public void removeExtensionAfterRow(int row)
	{
		for(Iterator iter = extensions.iterator();iter.hasNext();)
		{
			SheetExtensionInfo info = (SheetExtensionInfo)iter.next();
			if(info.getDirection() == SheetExtensionInfo.DIRECTION_ROW && info.getPosition()>=row)
				iter.remove();
		}
	}

	public void removeExtensionAfterColumn(int column)
	{
		for(Iterator iter = extensions.iterator();iter.hasNext();)
		{
			SheetExtensionInfo info = (SheetExtensionInfo)iter.next();
			if(info.getDirection() == SheetExtensionInfo.DIRECTION_COLUMN && info.getPosition()>=column)
				iter.remove();
		}
	}


	public Sheet getRawSheet()
	{
		return rawSheet;
	}

	public void insertColumn(int fromColumn,int toColumn)
	{
		// Both bounds are translated to raw columns before inserting.
		rawSheet.insertColumn(getRawColumn(fromColumn),getRawColumn(toColumn));
	}

	public void insertRow(int fromRow,int toRow)
	{
		rawSheet.insertRow(fromRow,toRow);
	}

	public boolean isInsertSupported()
	{
		return rawSheet.isInsertSupported();
	}

	public int getColumnOffset()
	{
		return columnOffset;
	}

	public int getRowOffset()
	{
		return rowOffset;
	}

	/**
	 * Skippability is decided on the raw cell behind the logical coordinates.
	 */
	public boolean isSkippableCell(int row, int column)
	{
		return com.belnonex.xml.xbrl.mapping.util.MappingUtils.isSkippableCell(rawSheet,getRawRow(row),getRawColumn(column));
	}
}
