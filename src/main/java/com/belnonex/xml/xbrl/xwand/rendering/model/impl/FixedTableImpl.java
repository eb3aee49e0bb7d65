/*
 * A titled component holding an ordered list of fixed table rows that can be appended, looked up
 * by zero-based index or removed.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.Component;
import com.belnonex.xml.xbrl.xwand.rendering.model.FixedTable;
import com.belnonex.xml.xbrl.xwand.rendering.model.FixedTableRow;

import java.util.ArrayList;
import java.util.List;

public class FixedTableImpl extends TitledComponentImpl implements FixedTable {

	private List rows = new ArrayList();
	
	public FixedTableImpl() {
	}

	public int getRowConut() {
		return rows.size();
	}

	/**
	 * Any index outside 0 to getRowConut()-1 throws IndexOutOfBoundsException.
	 */
	public FixedTableRow getRow(int idx) {
		return (FixedTableRow)rows.get(idx);
	}

	public short getComponentType() {
		return Component.COMPONENT_TYPE_FIXED_TABLE; 
	}

	public void addRow(FixedTableRow row) {
		rows.add(row);
	}

	/**
	 * Removes only the first row equal to the argument; a row not in the list leaves the table
	 * unchanged.
	 */
	public void removeRow(FixedTableRow row) {
		rows.remove(row);
	}

}
