/*
 * Base for a named set of CSV columns. The required columns are those from getAllColumns whose
 * isRequired is true, kept in the same order, and by default they are also the export columns.
 */
package com.belnonex.xml.xbrl.taxeditor2.csv;

import java.util.Vector;

public abstract class TECSVColumns
{
	public abstract String getTitle();

	public CSVColumn[] getDefaultExportColumns()
	{
		return getRequiredColumns();
	}

	/**
	 * Builds a new array on each call and returns an empty one when no column is required.
	 */
	public CSVColumn[] getRequiredColumns()
	{
		CSVColumn[] allColumns = getAllColumns();
		Vector list = new Vector();

		for(int i=0; i<allColumns.length; i++)
		{
			CSVColumn column = allColumns[i];
			if(column.isRequired())
			{
				list.add(column);
			}
		}

		CSVColumn[] requiredColumns = new CSVColumn[list.size()];
		for (int i=0; i<list.size(); i++)
		{
			requiredColumns[i] = (CSVColumn)list.get(i);
		}
		return requiredColumns;
	}

	public abstract CSVColumn[] getAllColumns();
}
