package com.belnonex.xml.xbrl.table.model.layout;

/**
 * Define interface of ZAxisHeader.
 * ZAxisHeader is a interface to define an entry or filtering of Z-axis header.
 */
public interface ZAxisHeader extends TableHeader {
	/**
	 * Select the TableCell object at the specified position.
	 * 
	 * @param id A cell id.
	 */
	public void select(int id);

	/**
	 * Get the selected data from Filtering.
	 * 
	 * @return A HeaderCell object.
	 */
	public HeaderCell getSelectedZAxis();
}
