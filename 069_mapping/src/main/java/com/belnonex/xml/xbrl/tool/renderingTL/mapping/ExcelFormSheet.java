package com.belnonex.xml.xbrl.tool.renderingTL.mapping;

/**
 * This class contains one Excel sheet information and Mapping table information related to the sheet 
 */


public class ExcelFormSheet {
	/**
	 * The accessors use the same spelling, getDiscription and setDiscription, so callers must use
	 * it too.
	 */
	private String discription;
	private String sheetName;
	private String verboseLabel;
	private String FICode;
	private boolean duplicateFI;
	private int repeatNumber;
	MappingTableInfoList tableInfos;
	
	/**
	 * Constructor  
	 */
	protected ExcelFormSheet()
	{
		// The constructor is protected, so code outside this package gets sheets from
		// ExcelFormBook.createSheet or a subclass. Text fields start as empty strings rather than
		// null.
		sheetName = "";
		discription = "";
		verboseLabel = "";
		FICode = "";
		duplicateFI = false;
		// A sheet repeats its table area 10 times unless setRepeatNumber is called. The setter
		// does not check the value, so zero or negative numbers are kept as given.
		repeatNumber = 10;
		tableInfos = new MappingTableInfoList();
	}
	
	/**
	 * Gets the number of related mapping tables.
	 * @return
	 */
	public int getNumberOfTable()
	{
		return tableInfos.size();
	}

	/**
	 * Gets a mapping table information.
	 * @return
	 */
	public MappingTableInfo getTableInfo(int i)
	{
		return tableInfos.get(i);
	}

	/**
	 * Adds a mapping table information.
	 * @param val : Mapping table information to add
	 */
	public void addTableInfo(MappingTableInfo val)
	{
		tableInfos.add(val);
	}
	
	/**
	 * Sets the sheet name of an Excel sheet.
	 * @param name : Sheet name of an Excel sheet
	 */
	public void setSheetName(String name)
	{
		sheetName = name;
	}
	
	/**
	 * Gets the sheet name of an Excel sheet.
	 * @return : Sheet name of an Excel sheet
	 */
	public String getSheetName()
	{
		return sheetName;
	}
	
	/**
	 * Sets the description of an Excel sheet.
	 * @param description : Description of an Excel sheet
	 */
	public void setDiscription(String description)
	{
		discription = description;
	}

	/**
	 * Gets the description of an Excel sheet.
	 * @return : Description of an Excel sheet
	 */
	public String getDiscription()
	{
		return discription;
	}
	
	/**
	 * Sets Verbose label of table related to the Excel sheet.
	 * @param verbose : Verbose label of table
	 */
	public void setVerboseLabel(String verbose)
	{
		verboseLabel = verbose;
	}
	
	/**
	 * Gets Verbose label of table related to the Excel sheet.
	 * @return Verbose label of table
	 */
	public String getVerboseLabel()
	{
		return verboseLabel;
	}

	/**
	 * Sets Filling indicator code related to the Excel sheet.
	 * @param ficode : Filling indicator code
	 */
	public void setFICode(String ficode)
	{
		FICode = ficode;
	}
	
	/**
	 * Gets Filling indicator code related to the Excel sheet.
	 * @return Filling indicator code
	 */
	public String getFICode()
	{
		return FICode;
	}

	/**
	 * Sets the flag that tables related to this Excel sheet have same filling indicator code.
	 * @param val : boolean value
	 */
	public void setDuplicateFI(boolean val)
	{
		// Only stores the flag; nothing here compares the filing indicator codes of the related
		// tables.
		duplicateFI = val;
	}

	/**
	 * Gets the flag that tables related to this Excel sheet have same filling indicator code.
	 * @return boolean value
	 */
	public boolean hasDuplicateFI()
	{
		return duplicateFI;
	}

	/**
	 * Sets the number of table area repeated.
	 * @param num : Number of table area repeated.
	 */
	public void setRepeatNumber(int num)
	{
		repeatNumber = num;
	}
	
	/**
	 * Gets the number of table area repeated.
	 * @return Number of table area repeated.
	 */
	public int getRepeatNumber()
	{
		return repeatNumber;
	}
}
