/*
 * Stops a repeat when the cell at a fixed offset from the current position holds a given text,
 * comparing both sides after trimming. Reaching past the sheet's last row or column also counts as
 * a stop.
 */
package com.belnonex.xml.xbrl.mapping.model.sheet;

import com.belnonex.xml.xbrl.util.csv.Sheet;

public class CellValueRepeatStopper implements RepeatStopper
{
	private int rowOffset;
	private int columnOffset;
	private String value;

	public CellValueRepeatStopper()
	{
	}

	public CellValueRepeatStopper(int rowOffset,int columnOffset,String value)
	{
		this.rowOffset = rowOffset;
		this.columnOffset = columnOffset;
		this.value = value.trim();
	}

	/**
	 * Example: at row 5, column 2, with offsets 1 and 0, it checks cell (6, 2). A missing cell
	 * matches only when the stored value is null or blank.
	 */
	public boolean isStopPoint(Sheet s,int row,int column)
	{
		int evalRow = row + rowOffset;
		int evalColumn = column + columnOffset;

		if( evalRow >= s.getRowCount() || evalColumn >= s.getColumnCount())
			return true;

		String evalValue = s.getValue(evalRow,evalColumn);
		if(evalValue == null)
			evalValue = "";
		else
			evalValue = evalValue.trim();
		String compareValue = value != null ? value : "";

		return compareValue.equals(evalValue);
	}

	public int getColumnOffset()
	{
		return columnOffset;
	}

	public void setColumnOffset(int columnOffset)
	{
		this.columnOffset = columnOffset;
	}

	public int getRowOffset()
	{
		return rowOffset;
	}

	public void setRowOffset(int rowOffset)
	{
		this.rowOffset = rowOffset;
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(String value)
	{
		if(value != null)
			value = value.trim();
		this.value = value;
	}

	/**
	 * The offsets are relative to the position passed to isStopPoint, so a move returns the same
	 * instance unchanged.
	 */
	public RepeatStopper move(int rowDelta, int columnDelta)
	{
		return this;
	}
}
