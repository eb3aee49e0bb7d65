package com.belnonex.xml.xbrl.table.model.layout;

/**
 * Define types of header.
 */
public enum HeaderType {
	/**
	 * Row header
	 */
	ROW,
	/**
	 * Column header
	 */
	COLUMN,
	/**
	 * Z-axis header
	 */
	Z;
}
