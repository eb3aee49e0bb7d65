package com.belnonex.xml.xbrl.table.model.layout;

import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;

/**
 * Define interface of ValueCell.
 */
public interface ValueCell extends TableCell {

	/**
	 * 
	 * Return a value. Usually the type is String.
	 * 
	 * @return A value of this ValueCell. If the value is null, empty string is returned.
	 */
	public String getValue();

	/**
	 * Return whether this V value is available or not for the specified concept.
	 * Note that even if the concept is dimensionally unavailable, 
	 * it dose not always means this V value is invalid for the concept.
	 * It is due to other existing concepts in a table and their
	 * requirement to use this V. And this V is available for them as ALL.
	 * However, it is necessary to indicate that the concept has dimensionally
	 * unavailable relationship with this V.
	 * This method is useful to check 'dimensionally unavailable' relationship.
	 * 
	 * @return true if the specified concept is dimensionally unavailable.
	 */
	public boolean isDimensionallyUnavailable();

	/**
	 * Return whether the period type of this ValueCell is unmatched.
	 * 
	 * @return Return true if the period type is unmatched.
	 */
	public boolean isPeriodTypeUnmatched();

	/**
	 * Check this before editing. EditableValueCell is the type that creates contexts, units and
	 * facts.
	 */
	public boolean isEditable();
	
	/**
	 * Return GNLLinkObjectList having all V-axes specified to this ValueCell.
	 * If the header specified by 'ht' has not V, return null;
	 * at least Z-axis list must be returned since axes created by ZAxisFilter is excluded.
	 * 
	 * @param ht Specify a header type to return.
	 * @return A list of V-axes. Return null if no V-axis on the header specified by 'ht'.
	 */
	public GNLLinkObjectList getAxes(HeaderType ht);

	/**
	 * Return TableCells of the header specified by 'ht'.
	 * @param ht A header type.
	 * @return A list of TableCell objects.
	 */
	public TableCellList getHeaderCells(HeaderType ht);
}
