/*
 * Pairs a repeat mapping with the sheet cell where its range starts and the location object that
 * holds its extent. Position, size and mapping can then be read through SheetLocationInfo.
 */
package com.belnonex.xml.xbrl.mappingeditor.sheet.component;

import com.belnonex.xml.xbrl.mapping.model.RepeatMapping;
import com.belnonex.xml.xbrl.mapping.model.sheet.SheetRepeatMappingInformation;

/**
 * シート上の繰り返しマッピングの範囲(開始の行、列と大きさ)と、そのマッピングと位置情報の組です。
 */
public class SheetRepeatLocationInfo implements SheetLocationInfo {

	private int row;
	private int column;
	private RepeatMapping mapping;
	private SheetRepeatMappingInformation location;

	public SheetRepeatLocationInfo(int row, int column, RepeatMapping mapping, SheetRepeatMappingInformation location) {
		this.row = row;
		this.column = column;
		this.mapping = mapping;
		this.location = location;
	}

	public int getRow() {
		return row;
	}

	public int getColumn() {
		return column;
	}

	/**
	 * Row and column come from the constructor, but both sizes are delegated to location on every
	 * call, so a null location makes the size getters throw NullPointerException.
	 */
	public int getRowSize() {
		return location.getRowSize();
	}

	public int getColumnSize() {
		return location.getColumnSize();
	}

	public RepeatMapping getMapping() {
		return mapping;
	}

	public SheetRepeatMappingInformation getLocation() {
		return location;
	}
}
