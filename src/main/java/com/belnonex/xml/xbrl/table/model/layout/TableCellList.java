package com.belnonex.xml.xbrl.table.model.layout;

/**
 * Define interface of TableCellList.
 */
public interface TableCellList {
	/**
	 * Return whether the specified TableCell is contained in this object.
	 * @param cell A TableCell object.
	 * @return true if this list contains the specified cell.
	 */
	public boolean contains(TableCell cell);
	/**
	 * Return the TableCell object
	 * @param id A number.
	 * @return TableCell. If no object, return null.
	 */
	public TableCell get(int id);
	/**
	 * Return a number of elements constructing TableCellList.
	 * @return A number of elements.
	 */
	public int size();
}
