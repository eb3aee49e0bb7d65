/*
 * Body cell giving its value, its header cells and axes for each header type, and editable and
 * dimensionally-unavailable flags.
 */
package com.belnonex.xml.xbrl.table.model.layout;

import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;

public interface ValueCell
	extends	TableCell
{
	public GNLLinkObjectList	getAxes(HeaderType type);
	public TableCellList	getHeaderCells(HeaderType type);
	public String getValue();
	public boolean isDimensionallyUnavailable();
	public boolean isEditable();
}
