/*
 * Holds the row and column of a sheet cell together with a repeat mapping and its sheet repeat
 * information. Instances sort by row alone, and the repeat information's maximum row and column
 * sizes are reported as the cell's sizes.
 */
package com.belnonex.xml.xbrl.mappingeditor.sheet.component;

import com.belnonex.xml.xbrl.mapping.model.RepeatMapping;
import com.belnonex.xml.xbrl.mapping.model.sheet.SheetRepeatMappingInformation;

class RepeatCellInfo implements Comparable, SheetLocationInfo {

	private int row;

	private int column;

	private RepeatMapping mapping;

	private SheetRepeatMappingInformation location;

	RepeatCellInfo(
		int row,
		int column,
		RepeatMapping mapping,
		SheetRepeatMappingInformation location) {
		this.row = row;
		this.column = column;
		this.mapping = mapping;
		this.location = location;
	}

	/**
	 * Returns the row difference, so rows 3 and 7 give -4; cells in the same row compare as equal
	 * whatever their column.
	 */
	public int compareTo(Object obj) {
		RepeatCellInfo info = (RepeatCellInfo) obj;
		return row - info.row;
	}
	
	public RepeatMapping getMapping() {
		return mapping;
	}

	public int getColumn() {
		return column;
	}

	public SheetRepeatMappingInformation getLocation() {
		return location;
	}

	public int getRow() {
		return row;
	}

	/**
	 * Reports the repeat area's maximum column count rather than a size for this single cell.
	 */
	public int getColumnSize() {
		return location.getMaxColumnSize();
	}
	
	public int getRowSize() {
		return location.getMaxRowSize();
	}
}
