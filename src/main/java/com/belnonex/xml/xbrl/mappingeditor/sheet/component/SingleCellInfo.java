/*
 * Holds the row and column of a sheet cell together with a single mapping and its sheet location.
 * Instances sort by row alone, and the location supplies the cell's row and column sizes.
 */
package com.belnonex.xml.xbrl.mappingeditor.sheet.component;

import com.belnonex.xml.xbrl.mapping.model.SingleMapping;
import com.belnonex.xml.xbrl.mapping.model.sheet.SingleSheetMapLocation;

class SingleCellInfo implements Comparable, SheetLocationInfo {

	private int row;

	private int column;

	private SingleMapping mapping;

	private SingleSheetMapLocation location;

	SingleCellInfo(
		int row,
		int column,
		SingleMapping mapping,
		SingleSheetMapLocation location) {
		this.row = row;
		this.column = column;
		this.mapping = mapping;
		this.location = location;
	}

	/**
	 * Returns the row difference, so rows 5 and 2 give 3; the column is ignored, so cells in the
	 * same row compare as equal.
	 */
	public int compareTo(Object obj) {
		SingleCellInfo info = (SingleCellInfo) obj;
		return row - info.row;

	}
    
    public SingleMapping getMapping() {
        return mapping;
    }
    
    public int getColumn() {
        return column;
    }
    
    public SingleSheetMapLocation getLocation() {
        return location;
    }
    
    public int getRow() {
        return row;
    }
	
	/**
	 * The column and row sizes come from the location, not from the stored row and column.
	 */
	public int getColumnSize() {
		return location.getColumnSize();
	}
	
	public int getRowSize() {
		return location.getRowSize();
	}
}
