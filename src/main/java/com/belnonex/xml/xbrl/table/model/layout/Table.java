package com.belnonex.xml.xbrl.table.model.layout;

import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

/** Define table interface.
 * An instance of Table is a 2-dimensional array of TableCell.
 * The location of TableCell is defined by specifing row and column.
 * The 0-th row and column indicate the location of label string of each axis.
 * In other words, 0-th row and column contains a list of label strings of the axis.
 * If there is no row header cell or column header cell, the corresponding row or column is invisible,
 * and the 0-th row (or column) includes TableCell objects not contains label strings.
 * These are invisible cells.
 * 
 * @see TableCell
 */
public interface Table {
	/**
	 * Return HeaderCell object.
	 *
	 * @param ai AspectInformation to specify a row or a column.
	 *
	 * @return HeaderCell object which generated the specified row or column. The returned object
	 * can have sub headers.
	 */
	public HeaderCell getHeaderCell(AspectInformation ai);


	/**
	 * Return TableHeader object.
	 *
	 * @param ai AspectInformation to specify a row or a column.
	 * 
	 * @return TableHeader object which generated the specified row or column.
	 */
	public TableHeader getTableHeader(AspectInformation ai);


	/**
	 * Return the label of this table specified by the TableLabelInformation.
	 *
	 * @param tli A TableLabelInformation object.
	 * @return A label string for table.
	 */
	public String getTableLabel(TableLabelInformation tli);

	/**
	 * Return all ValueCells of specified concept.
	 *
	 * @param userElem The concept.
	 * @return TableCellList of all ValueCells of specified concept.
	 */
	public TableCellList getValueCells(UserElement userElem);
	
	/**
	 * Return ColumnHeader of this table.
	 * @return Column header.
	 */
	public TableHeader getColumnHeader();
	/**
	 * Return TableOption of this table.
	 * @return TableOption of this table.
	 */
	public TableOption getOption();
	/**
	 * Return the number of columns. Totally contains invisible columns.
	 * @return The number of columns.
	 */
	public int getColumnCount();
	/**
	 * Return the number of rows. Totally contains invisible rows.
	 * @return The number of rows.
	 */
	public int getRowCount();
	/**
	 * Return ValueCell at the position specified by row number and column number.
	 *
	 * @param row A row number in the table.
	 * @param column A column number in the table.
	 * @return A ValueCell object or null if the specified cell is not a ValueCell.
	 */
	public ValueCell getValueCell(int row, int column);
	
	/**
	 * Return a list of label information for this table.
	 * @return A list of label information for this table.
	 */
	public TableLabelInformationList getLabelInformations();
	/**
	 * Return RowHeader of this table.
	 * @return RowHeader of this table.
	 */
	public TableHeader getRowHeader();
	/**
	 * Return a list of all TableFilter object defined in the table.
	 * @return Alist of TableFilters in this table.
	 */
	public GNLLinkObjectList getTableFilters();
	
	/**
	 * Recalculate all values of ValueCells.
	 * If any factor causing the table's status change is touched,
	 * this method should be called for consistency of table.
	 */
	public void update();

	/**
	 * Return a list of ZAxisHeader objects of this table.
	 * @return A list of ZAxisHeader objects of this table.
	 */
	public ZAxisHeaderList getZAxisHeaders();
}
