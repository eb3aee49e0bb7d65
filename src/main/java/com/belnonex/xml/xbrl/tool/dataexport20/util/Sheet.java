/*
 * A grid of strings read and written by row and column index, with a per-cell editability check.
 */
package com.belnonex.xml.xbrl.tool.dataexport20.util;

public interface Sheet {
	public int getRowCount();
	
	public int getColumnCount();
	
	public String getValue(int row, int column);
	
	public boolean isEditable(int row, int column);
	
	public void setValue(int row, int column, String value);
}
