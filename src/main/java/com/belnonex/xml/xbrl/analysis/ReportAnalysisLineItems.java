/*
 * A result row that describes its table by name and headers and renders its values as strings.
 */
package com.belnonex.xml.xbrl.analysis;

public interface ReportAnalysisLineItems {

	// ========================================
	// parameter constants
	// ----------------------------------------
	public static final String ECO_MODE = "butler.mode.eco";
	/**
	 * eco_mode is fixed once at interface initialization; it is true only when property
	 * butler.mode.eco equals "true" exactly.
	 */
	public static final String ECO_MODE_TRUE = "true";

	// ========================================
	// eco mode flag
	// ----------------------------------------
	public static boolean eco_mode = ECO_MODE_TRUE.equals(System.getProperty(ECO_MODE));

	// ========================================
	// methods
	// ----------------------------------------
	public String getTableName();

	// ----------------------------------------
	public String[] getTableHeaders();

	// ----------------------------------------
	public String[] toStringArray();

}
