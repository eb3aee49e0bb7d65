package com.belnonex.xml.xbrl.table.model.layout;

import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;

/**
 * Define interface of ZAxisHeaderList.
 */
public interface ZAxisHeaderList {
	/**
	 * Return a ZAxisHeader at the position specified by 'id'.
	 *
	 * @param id A position of ZAxisHeader.
	 * @return ZAxisHeader. If no axis is specified, null will be returned.
	 */
	public TableHeader get(int id);

	/**
	 * Return size of this list.
	 * @return Size of this list.
	 */
	public int size();

	/**
	 * One selected Z-axis entry per header; see ZAxisHeader.select and getSelectedZAxis.
	 */
	public GNLLinkObjectList getAllSelectedZAxis();
	/**
	 * HeaderCell counterpart of the list above, returned as a TableCellList.
	 */
	public TableCellList getAllSelectedZHeaderCell();
}
