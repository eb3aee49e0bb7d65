package com.belnonex.xml.xbrl.app.report.model;

/**
 * Role description class which describes a xlink:role or arcrole value. This
 * class contains PatternFilterInfo objects.
 * 
 */
public class RoleInfo {
	/**
	 * PatternFilterInfo objects which are used to filter used roles in the
	 * target XBRL instance.
	 */
	private PatternFilterInfo[] patternFilters;

	/**
	 * Creates an empty RoleInfo object. The set of PatternFilters are empty
	 * array.
	 */
	public RoleInfo() {
		patternFilters = new PatternFilterInfo[0];
	}

	/**
	 * Creates a RoleInfo object with given PatternFilterInfo objects.
	 * 
	 * @param patternFilters
	 */
	public RoleInfo(PatternFilterInfo[] patternFilters) {
		// The array is kept as given, not copied. A null here makes getPatternFilters return null,
		// unlike the empty array left by the no-arg constructor.
		this.patternFilters = patternFilters;
	}

	/**
	 * Returns PatternFilterInfo objects.
	*/
	public PatternFilterInfo[] getPatternFilters() {
		return patternFilters;
	}

	/**
	 * Sets PatternFilterInfo objects.
	 * 
	 * @param patternFilters
	 */
	public void setPatternFilters(PatternFilterInfo[] patternFilters) {
		this.patternFilters = patternFilters;
	}
}
