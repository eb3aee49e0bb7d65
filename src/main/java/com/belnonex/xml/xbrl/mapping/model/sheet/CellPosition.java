/*
 * Mutable pair of a row and a column, where equality compares both coordinates.
 */
package com.belnonex.xml.xbrl.mapping.model.sheet;

public class CellPosition
{
	private int row;
	private int column;

	public CellPosition(int row,int column)
	{
		this.row = row;
		this.column = column;
	}

	public int getColumn()
	{
		return column;
	}

	public int getRow()
	{
		return row;
	}

	public void setColumn(int column)
	{
		this.column = column;
	}

	public void setRow(int row)
	{
		this.row = row;
	}

	public boolean equals(Object o)
	{
		if(!(o instanceof CellPosition))
			return false;
		CellPosition p = (CellPosition)o;
		return row==p.getRow() && column==p.getColumn();
	}

	public String toString()
	{
		return "["+row+" , "+column+"]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/**
	 * The hash is the product of the two coordinates, so equal positions share it; (2, 3) gives 6,
	 * and any position in row 0 gives 0.
	 */
	public int hashCode()
	{
		return row * column;
	}
}
