/*
 * Pairs a single mapping with the sheet cell where it is drawn and its location object. Position,
 * size and mapping are exposed through SheetLocationInfo in the same way as the repeat variant.
 */
package com.belnonex.xml.xbrl.mappingeditor.sheet.component;

import com.belnonex.xml.xbrl.mapping.model.SingleMapping;
import com.belnonex.xml.xbrl.mapping.model.sheet.SingleSheetMapLocation;

/**
 * シート上の単一マッピングの位置(描画位置の行、列)と、そのマッピングと位置の組です。
 */
public class SheetSingleLocationInfo implements SheetLocationInfo {

	private int row;
	private int column;
	private SingleMapping mapping;
	private SingleSheetMapLocation location;

	public SheetSingleLocationInfo(int row, int column, SingleMapping mapping, SingleSheetMapLocation location) {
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
	 * Only the position is held here; both sizes are delegated to location on each call, so
	 * location must not be null whenever these size getters are used.
	 */
	public int getRowSize() {
		return location.getRowSize();
	}

	public int getColumnSize() {
		return location.getColumnSize();
	}

	public SingleMapping getMapping() {
		return mapping;
	}

	public SingleSheetMapLocation getLocation() {
		return location;
	}
}
