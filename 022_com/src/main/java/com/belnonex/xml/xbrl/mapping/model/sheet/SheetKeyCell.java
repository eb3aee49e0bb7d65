/*
 * Accepts a workbook when one fixed cell on one sheet holds exactly the expected text. The
 * comparison is case-sensitive and the cell text is not trimmed.
 */
package com.belnonex.xml.xbrl.mapping.model.sheet;

import com.belnonex.xml.xbrl.util.csv.Book;
import com.belnonex.xml.xbrl.util.csv.Sheet;

public class SheetKeyCell implements SheetFilter
{
	private int sheetNumber;
	private int row;
	private int column;
	private String value;

	public SheetKeyCell(int sheetNumber, int row, int column, String value)
	{
		this.sheetNumber = sheetNumber;
		this.row = row;
		this.column = column;
		this.value = value;
	}

	public int getColumn()
	{
		return column;
	}

	public void setColumn(int column)
	{
		this.column = column;
	}

	public int getRow()
	{
		return row;
	}

	public void setRow(int row)
	{
		this.row = row;
	}

	public int getSheetNumber()
	{
		return sheetNumber;
	}

	public void setSheetNumber(int sheetNumber)
	{
		this.sheetNumber = sheetNumber;
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(String value)
	{
		this.value = value;
	}

	/**
	 * A sheet number or cell position beyond the workbook's bounds gives false instead of an
	 * exception, and systemId plays no part. Example: key (0, 1, 3, "Total") accepts only if sheet
	 * 0 has at least 2 rows and 4 columns and cell (1, 3) is exactly "Total".
	 */
	public boolean isAcceptable(Book book,String systemId)
	{
		if(sheetNumber >= book.getSheetCount())
			return false;
		Sheet s = book.getSheet(sheetNumber);
		if(row >= s.getRowCount() || column >= s.getColumnCount())
			return false;

		return value.equals(s.getValue(row,column));
	}

	public String toString()
	{
		return "Key Cell : ("+getRow()+", "+getColumn()+") = '"+getValue()+"'"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}
}
