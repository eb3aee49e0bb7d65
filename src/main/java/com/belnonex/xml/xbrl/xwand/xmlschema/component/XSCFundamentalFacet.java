/*
 * Abstract base for fundamental facets; the four constants number the facet kinds, and the
 * constructor passes a null namespace list upward.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

public abstract class XSCFundamentalFacet extends XSCFacet {

	public static final int ORDERED_FACET = 1;
	public static final int BOUNDED_FACET = 2;
	public static final int CARDINALITY_FACET = 3;
	public static final int NUMERIC_FACET = 4;
	
	protected XSCFundamentalFacet() {
		// needed for sub-classes
		super(null);
	}
}
