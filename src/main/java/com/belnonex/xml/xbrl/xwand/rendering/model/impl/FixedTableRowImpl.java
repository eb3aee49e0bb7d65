/*
 * An ordered list of cells for one fixed table row, read by zero-based position.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.FixedTableCell;
import com.belnonex.xml.xbrl.xwand.rendering.model.FixedTableRow;

import java.util.ArrayList;

public class FixedTableRowImpl implements FixedTableRow {

	ArrayList data = new ArrayList();
	
	public FixedTableRowImpl() {
	}

	/**
	 * The argument is a cell position within this row, from 0 to getCellCount()-1; any other value
	 * throws IndexOutOfBoundsException.
	 */
	public FixedTableCell getCell(int idxRow) {
		return (FixedTableCell)data.get(idxRow);
	}

	public int getCellCount() {
		return data.size();
	}

	public void addCell(FixedTableCell cell) {
		data.add(cell);
	}

	public void removeCell(FixedTableCell cell) {
		data.remove(cell);
	}

}
