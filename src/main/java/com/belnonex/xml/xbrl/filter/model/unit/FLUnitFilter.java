/*
 * Shared base for unit filters: fixes their namespace and prefix, and defines codes 0 and 1 for
 * the single and general measure kinds reported by getUnitFilterType.
 */
package com.belnonex.xml.xbrl.filter.model.unit;

import com.belnonex.xml.xbrl.filter.model.FLFilter;

public interface FLUnitFilter extends FLFilter {
	String NAMESPACE_URI = "http://xbrl.org/2008/filter/unit"; 
	String ELEMENT_PREFIX = "uf";

	public static final short UNIT_FILTER_TYPE_SINGLE_MEASURE_FILTER = 0;
	public static final short UNIT_FILTER_TYPE_GENERAL_MEASURE_FILTER = 1;

	short getUnitFilterType();
}
