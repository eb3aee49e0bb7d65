package com.belnonex.xml.xbrl.table.model.layout;

/**
 * This list stores TableResourceInformation objects.
 */
public interface TableResourceInformationList {
	/**
	 * Index-based access, following the same pattern as the other list interfaces.
	 */
	public TableResourceInformation get(int index);
	public int size();
}
