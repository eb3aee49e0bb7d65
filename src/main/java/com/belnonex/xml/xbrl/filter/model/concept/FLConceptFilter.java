/*
 * Common base for concept filters in the cf namespace. getConceptFilterType returns a short code,
 * and the constants 0 to 5 name the variants: name, period type, balance, custom attribute, data
 * type and substitution group.
 */
package com.belnonex.xml.xbrl.filter.model.concept;

import com.belnonex.xml.xbrl.filter.model.FLFilter;

public interface FLConceptFilter extends FLFilter {

	public static final String NAMESPACE_URI = "http://xbrl.org/2008/filter/concept";

	public static final String ELEMENT_PREFIX = "cf";

	public static final short CONCEPT_FILTER_TYPE_CONCEPT_NAME_FILTER = 0;

	public static final short CONCEPT_FILTER_TYPE_CONCEPT_PERIOD_TYPE_FILTER = 1;

	public static final short CONCEPT_FILTER_TYPE_CONCEPT_BALANCE_FILTER = 2;

	public static final short CONCEPT_FILTER_TYPE_CONCEPT_CUSTOM_ATTRIBUTE_FILTER = 3;

	public static final short CONCEPT_FILTER_TYPE_CONCEPT_DATA_TYPE_FILTER = 4;

	public static final short CONCEPT_FILTER_TYPE_CONCEPT_SUBSTITUTION_GROUP_FILTER = 5;

	public short getConceptFilterType();
}
