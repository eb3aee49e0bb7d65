/*
 * Shared base for value filters: fixes their namespace and prefix, and defines codes 0 and 1 for
 * the nil and precision kinds.
 */
package com.belnonex.xml.xbrl.filter.model.value;

import com.belnonex.xml.xbrl.filter.model.FLFilter;

public interface FLValueFilter extends FLFilter {
	String NAMESPACE_URI = "http://xbrl.org/2008/filter/value";

	String ELEMENT_PREFIX = "vf";

	public static final short VALUE_FILTER_TYPE_NIL_FILTER = 0;
	public static final short VALUE_FILTER_TYPE_PRECISION_FILTER = 1;

	short getValueFilterType();
}
