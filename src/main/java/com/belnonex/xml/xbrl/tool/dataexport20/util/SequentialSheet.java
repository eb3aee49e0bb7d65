/*
 * Builds a ragged grid of strings row by row: addValue appends to the open row, creating it on
 * first use, and nextRow closes that row.
 */
package com.belnonex.xml.xbrl.tool.dataexport20.util;

import java.util.ArrayList;
import java.util.List;

public class SequentialSheet implements Sheet{

	List rowList;
	List curRow;
	
	int columnSize = 0;
	
	public SequentialSheet() {
		rowList = new ArrayList();
	}
	public void addValue(String value) {
		if(curRow == null) {
			curRow = new ArrayList();
			rowList.add(curRow);
		}
		curRow.add(value);
		// The column count is the widest row ever built by addValue; removeRow and setValue do not
		// change it.
		if(columnSize < curRow.size()) {
			columnSize = curRow.size();
		}
	}
	
	public void nextRow () {
		// Calling nextRow when no row is open records an empty row.
		if(curRow == null) {
			curRow = new ArrayList();
			rowList.add(curRow);
		}
		curRow = null;
	}
	
	public int getRowCount() {
		return rowList.size();
	}

	public int getColumnCount() {
		return columnSize;
	}

	public String getValue(int _row, int _column) {
		if(_row >= rowList.size()) {
			return null;
		}
		List tmp = (List)rowList.get(_row);
		if(_column >= tmp.size()) {
			return null;
		}
		return (String)tmp.get(_column);
	}

	public boolean isEditable(int row, int column) {
		if(row >= getRowCount()) {
			return false;
		}
		if(column >= getColumnCount()) {
			return false;
		}
		return true;
	}

	public void setValue(int row, int column, String value) {
		List tmp = (List)rowList.get(row);
		// Pads the row with nulls up to the column; the row itself must already exist.
		while(tmp.size() <= column) {
			tmp.add(null);
		}
		tmp.set(column, value);
	}

	public void removeRow(int row) {
		rowList.remove(row);
	}
}
