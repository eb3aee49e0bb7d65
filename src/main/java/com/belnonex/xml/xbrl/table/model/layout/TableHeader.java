package com.belnonex.xml.xbrl.table.model.layout;

/**
 * Header of one axis (row, column or Z, see getHeaderType), laid out as a grid of HeaderCell
 * addressed by row and column.
 */
public interface TableHeader {
	/**
	 * Counted apart from getRowCount and getColumnCount, so do not use it in place of either.
	 */
	public int length();
	
	/**
	 * Membership test for a HeaderCell, as used when locating a cell's header through
	 * Table.getTableHeader.
	 */
	public boolean contains(HeaderCell hc);
	/**
	 * Return the HeaderCell object at the specified position.
	 *
	 * @param row A row of the position.
	 * @param column A column of the position.
	 * @return HeaderCell. If no object is specified,
	 * null will be returned.
	 */
	public HeaderCell getHeaderCell(int row, int column);

	/**
	 * Return a layer of this table header.
	 *
	 * @return A layre number for this table header.
	 */
	public int layer();
	
	/**
	 * Return the number of columns in this TableHeader.
	 * @return The number of Column contained in the Table.
	 */
	public int getColumnCount();
	/**
	 * Return the number of rows in this TableHeader.
	 * @return The number of Row contained in the Table.
	 */
	public int getRowCount();
	/**
	 * Return a TableCellList, the 1st order list of HeaderCell array in this TableHeader.
	 * @return A list of TableCell objects which does not have parent cells.
	 */
	public TableCellList getOrdinate();
	/**
	 * Return HeaderType.
	 * @return The HeaderType.
	 */
	public HeaderType getHeaderType();

	/**
	 * Return an array of String for the breadown of the top element, which can be show as header label.
	 * The languate of the label string can be specified by speLang.
	 *
	 * @param role A label role for the label.
	 * If null, the label information specified to the TpicHeader will be used to generate the header label.
	 * @param resRole A label resourceRole for the label.
	 * If null, the label information specified to the TpicHeader will be used to generate the header label.
	 * @param arcrole A label arcrole for the label.
	 * If null, the label information specified to the TpicHeader will be used to generate the header label.
	 * @param speLang Language.
	 * @return An array of label strings.
	 */
	public String[] getBreakdownLabels(String role, String resRole, String arcrole, String speLang);

	/**
	 * Return a label array for the breakdowns.
	 * 
	 * @param tli A TableLabelInformation object.
	 * @return A label array for the breakdown label.
	 */
	public String[] getBreakdownLabels(TableLabelInformation tli);
}
