package com.belnonex.xml.xbrl.table.model.layout;

/**
 * List of AspectInformation.
 */
public interface AspectInformationList {
	/**
 	* Return AspectInformation at the position indicated by 'index'.
 	* 
 	* @param index An index.
 	* @return An instance of AspectInformation.
 	*/
	public AspectInformation get(int index);

	/**
 	* Return a number of built AspectInformation objects in the list.
 	* 
 	* @return A number of built AspectInformation objects in the list.
 	*/
	public int size();
}
