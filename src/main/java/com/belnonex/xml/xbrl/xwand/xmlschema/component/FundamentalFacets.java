/*
 * Exposes, as an XMLSchemaComponent, ordered, bounded and numeric flags plus integer cardinality
 * and facet-type codes.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

public interface FundamentalFacets extends XMLSchemaComponent {

	boolean isOrdered();

	boolean isBounded();

	int getCardinality();

	boolean isNumeric();

	int getFacetType();

}
