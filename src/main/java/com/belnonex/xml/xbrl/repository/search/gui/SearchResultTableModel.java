/*
 * Shows a search result as a table with two fixed columns, the folder path and the file name of
 * each result file, followed by one column per result field. setSearchResult rebuilds the column
 * names and classes and signals a structure change. The row count follows the result and is zero
 * when there is none.
 */
package com.belnonex.xml.xbrl.repository.search.gui;

import com.belnonex.xml.xbrl.repository.search.condition.SearchResult;
import com.belnonex.xml.xbrl.util.URIUtils;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class SearchResultTableModel extends AbstractTableModel
{
	private SearchResult result;
	private List columnNames = new ArrayList();
	private List columnClasses = new ArrayList();
	
	public int getColumnCount()
	{
		return columnNames.size();
	}
	
	public int getRowCount()
	{
		return result != null? result.getResultCount() : 0;
	}
	
	/**
	 * Columns 0 and 1 both come from the result file, and a null file name shows as "" in both.
	 * Field columns are shifted by two; for example, table column 4 reads field 2.
	 */
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		if (columnIndex < 2)
		{
			String filename = result.getResultFile(rowIndex);
			if (filename == null)
			{
				return "";
			}
			else if (columnIndex == 0)
			{
				return URIUtils.getFolderPath(filename);
			}
			else
			{
				return URIUtils.getFileName(filename);
			}
		}
		else
		{
			return result.getResultFieldValue(rowIndex, columnIndex-2);
		}
	}
	
	public SearchResult getSearchResult()
	{
		return result;
	}
	
	/**
	 * Expects a non-null result. Firing a structure change lets the table rebuild its columns from
	 * the new names and classes.
	 */
	public void setSearchResult(SearchResult result)
	{
		this.result = result;		
		
		columnNames.clear();
		columnNames.add("Parent Path");
		columnNames.add("Filename");
		for (int i=0; i<result.getResultFieldCount(); i++)
		{
			String name = result.getResultFieldName(i);
			columnNames.add(name);
		}
		
		columnClasses.clear();
		columnClasses.add(String.class);
		columnClasses.add(String.class);
		for (int i=0, n=result.getResultFieldCount(); i<n; i++)
		{
			columnClasses.add(result.getResultFieldClass(i));
		}
		
		fireTableStructureChanged();
	}
	
	public String getColumnName(int column)
	{
		return (String) columnNames.get(column);
	}

	/**
	 * Columns past the known classes, such as those before any result is loaded, are reported as
	 * String.
	 */
	public Class getColumnClass(int column)
	{
		if (column < columnClasses.size())
		{
			return (Class) columnClasses.get(column);
		}
		else
		{
			return String.class;
		}
	}
	
	/**
	 * The column lists are kept, so the headers stay while the row count drops to zero.
	 */
	public void clear()
	{
		result = null;
		fireTableDataChanged();
	}
}
