package com.belnonex.xml.xbrl.tool.renderingTL.mapping;

import java.util.ArrayList;

/**
 * This class contains one Excel file information and all of Excel sheet information 
 */


public class ExcelFormBook {
	
	/**
	 * Holds only ExcelFormSheet objects, in order. getSheet casts each element back to that type.
	 */
	ArrayList sheets;
	private boolean filingIndicator;
	private int offset;
	
	/**
	 * Constructor  
	 */
	public ExcelFormBook()
	{
		sheets = new ArrayList();
		filingIndicator = false;
		offset = 0;
	}
	
	/**
	 * Gets the number of Excel sheets.
	 * @return
	 */
	public int getNumberOfSheet()
	{
		return sheets.size();
	}

	/**
	 * Gets a sheet information.
	 * @return
	 */
	public ExcelFormSheet getSheet(int i)
	{
		return (ExcelFormSheet) sheets.get(i);
	}
	
	/**
	 * Adds a sheet information.
	 * @param sheet : Sheet information to add
	 */
	public void addSheet(ExcelFormSheet sheet)
	{
		sheets.add(sheet);
	}
	
	/**
	 * Adds a sheet information.
	 * @param sheet : Sheet information to add
	 */
	public void addSheet(int i, ExcelFormSheet sheet)
	{
		// Inserts at position i, from 0 up to the current count, and shifts later sheets up by
		// one.
		sheets.add(i, sheet);
	}
	
	/**
	 * Creates a sheet information.
	 * @return
	 */
	public ExcelFormSheet createSheet()
	{
		// The new sheet is not added to this book; pass it to addSheet to include it.
		ExcelFormSheet new_o = new ExcelFormSheet();
		return new_o;
	}

	/**
	 * Sets the flag that filling indicators ("f") should be created.
	 * @param filingIndicator_f : boolean value
	 */
	public void setFilingIndicator_f(boolean filingIndicator_f)
	{
		filingIndicator = filingIndicator_f;
	}
	
	/**
	 * Gets the flag that filling indicators ("f") should be created.
	 * @return : boolean value
	 */
	public boolean getFilingIndicator_f()
	{
		return filingIndicator;
	}

	/**
	 * Sets the column offset.
	 * @param offset : Column offset
	 */
	public void setOffset(int offset)
	{
		this.offset = offset;
	}
	
	/**
	 * Gets the column offset.
	 * @return : Column offset
	 */
	public int getOffset()
	{
		return offset;
	}
}
