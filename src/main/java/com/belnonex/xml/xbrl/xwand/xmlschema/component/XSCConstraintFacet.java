/*
 * Integer codes 1 to 12 name each XML Schema constraining facet kind; the facet factory uses them
 * directly as array indexes and to pick the facet's element name for error messages.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

public abstract class XSCConstraintFacet extends XSCFacet{
	public static final int LENGTH_FACET      = 1;
	public static final int MINLENGTH_FACET   = 2;
	public static final int MAXLENGTH_FACET   = 3;
	public static final int PATTERN_FACET     = 4;
	public static final int ENUMERATION_FACET = 5;
	public static final int WHITESPACE_FACET  = 6;

	public static final int MAXINCLUSIVE_FACET    = 7;
	public static final int MAXEXCLUSIVE_FACET    = 8;
	public static final int MINEXCLUSIVE_FACET    = 9;
	public static final int MININCLUSIVE_FACET    = 10;
	public static final int TOTALDIGITS_FACET     = 11;
	public static final int FRACTIONDIGITS_FACET  = 12;

	/**
	 * Equals the highest code, so an array indexed directly by code needs one more slot than this.
	 */
	public static final int NUM_OF_CONSTRAINT_FACETS = 12;

	protected XSCConstraintFacet() { super( null ); }
}
