package com.belnonex.xml.xbrl.table.model.layout;

import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;

/**
 * Define interface of TableCell.
 */
public interface TableCell {

	/**
	 * Return position of this table cell in the table by specifying row and column.
	 * 
	 * @param row A row defined in a table.
	 * @param column A column defined in a table.
	 * @return A boolean value which represents whether this cell locates on the row or column.
	 */
	public boolean isPosition(int row, int column);
	/**
	 * Set position of this table cell.
	 * Note that the row or column must be equal or bigger than 0.
	 * @param row A row defined in a table.
	 * @param column A column defined in a table.
	 */
	public void setPosition(int row, int column);
	/**
	 * Return row number of this table cell.
	 * @return The row number of this table cell.
	 */
	public int getRow();
	/**
	 * Return column number of this table cell.
	 * @return The column number of this table cell.
	 */
	public int getColumn();
	/**
	 * Return column span for this table cell.
	 * @return A column span value for this table cell.
	 */
	public int getColumnSpan();
	/**
	 * Set column span for this table cell.
	 * @param columnSpan A column span value for this table cell.
	 */
	public void setColumnSpan(int columnSpan);
	/**
	 * Return row span for this table cell.
	 * @return A row span value for this table cell.
	 */
	public int getRowSpan();
	/**
	 * Set row span for this table cell.
	 * @param rowSpan A row span value for this table cell.
	 */
	public void setRowSpan(int rowSpan);

	/**
	 * V-axes for this cell. ValueCell.getAxes(HeaderType) is the form restricted to one header.
	 */
	public GNLLinkObjectList getAxes();
	/**
	 * Filters that apply to this cell. HeaderCell.getFilters is the separate header-cell method.
	 */
	public GNLLinkObjectList getAllFilters();
	/**
	 * Aspect values of this cell. Their kinds are the constants listed in AspectType.
	 */
	public AspectInformationList getAspectInformations();
	/**
	 * Returns whether this TableCell is abstract or not.
	 * 
	 * @return True if this TableCell is abstract.
	 */
	public boolean isAbstract();

}
