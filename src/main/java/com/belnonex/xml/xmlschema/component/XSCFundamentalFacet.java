/*
 * Declares the four fundamental facet kinds as integer constants for the facet classes that
 * implement it.
 */
package com.belnonex.xml.xmlschema.component;

public interface XSCFundamentalFacet extends XSCFacet {
	
	public final static int ORDERED_FACET = 1;
	public final static int BOUNDED_FACET = 2;
	public final static int CARDINALITY_FACET = 3;
	public final static int NUMERIC_FACET = 4;

}
