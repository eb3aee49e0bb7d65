/*
 * Header grid with row and column counts, cell lookup by position, a header type and a membership
 * test.
 */
package com.belnonex.xml.xbrl.table.model.layout;

public interface TableHeader
{
	public boolean	contains(HeaderCell headerCell);
	public int	getColumnCount();
	public HeaderCell	getHeaderCell(int row, int column);
	public HeaderType	getHeaderType();
	public TableCellList	getOrdinate();
	public int	getRowCount();
	public int	layer();
	public int	length();
}
