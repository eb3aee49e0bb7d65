package com.belnonex.xml.xbrl.table.model.layout;

/**
 * List of TableLabelInformation.
 */
public interface TableLabelInformationList {
	/**
	 * Return get a number of elements in the list.
	 * @return A number of elements in the list.
	 */
	public int size();

	/**
	 * Return a TableLabelInformation from the list.
	 * 
	 * @param index A number of position to get TableLabelInformation.
	 * @return A TableLabelInformation.
	 */
	public TableLabelInformation get(int index);
	
	public boolean contains(TableLabelInformation tli);
	
	/**
	 * Filters the list by LabelType and returns another list, which may be empty.
	 */
	public TableLabelInformationList getSpecifiedTypes(LabelType labelType);
}
