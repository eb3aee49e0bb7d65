/*
 * Collects the fixed strings used to read an XBRL Units Registry document: the specification's
 * title, version and description, its namespace URI and prefix, a unit-name pattern, and the local
 * names of the elements and attributes that UTRProcessor compares against each parsed element.
 */
package com.belnonex.xml.xbrl.utr;

public interface UTRConstants {
	public final static String SPEC_TITLE="Units Registry - Structure";
	public final static String SPEC_VERSION="1.0";
	public final static String SPEC_DESC="This document describes the structure of the XBRL International Units Registry. The Units Registry is an online listing of units that have been identified as potentially having wide utility. The Registry contains structured information about their purpose, usage and any intended impact on XBRL instance validation.";
	/**
	 * UTRProcessor ignores any element whose namespace URI is not exactly this string, and it also
	 * ignores that element's whole subtree.
	 */
	public final static String XBRL_UTR_NS_URI = "http://www.xbrl.org/2009/utr";
	public final static String XBRL_UTR_PREFIX = "utr";
	/**
	 * Requires at least two characters, with a first and last character that are not whitespace:
	 * "kg" and "US Dollar" match as a whole, while "m" and " kg" do not.
	 */
	public final static String UNIT_NAME_PATTERN = "[^\\s].*[^\\s]";
	
	public static final String W_UTR					= "utr";
	/**
	 * No handler in UTRProcessor matches units, so that element takes the pass-through branch and
	 * the unit elements inside it are attached directly to the document.
	 */
	public static final String W_UNITS					= "units";
	public static final String W_UNIT					= "unit";
	public static final String W_UNIT_ID				= "unitId";
	public static final String W_UNIT_NAME				= "unitName";
	public static final String W_NS_UNIT				= "nsUnit";
	public static final String W_ITEM_TYPE				= "itemType";
	public static final String W_NS_ITEM_TYPE			= "nsItemType";
	public static final String W_ITEM_TYPE_DATE			= "itemTypeDate";
	public static final String W_NUMERATOR_ITEM_TYPE	= "numeratorItemType";
	public static final String W_NS_NUMERATOR_ITEM_TYPE	= "nsNumeratorItemType";
	public static final String W_DENOMINATOR_ITEM_TYPE	= "denominatorItemType";
	public static final String W_NS_DENOMINATOR_ITEM_TYPE	= "nsDenominatorItemType";
	public static final String W_SYMBOL					= "symbol";
	public static final String W_DEFINITION				= "definition";
	public static final String W_BASE_STANDARD			= "baseStandard";
	public static final String W_CONVERSION_PRESENTATION= "conversionPresentation";
	public static final String W_CONVERSION_CONTENT		= "conversionContent";
	public static final String W_STATUS					= "status";
	public static final String W_VERSION_DATE			= "versionDate";
	/**
	 * Unlike the names above, these three are read as attributes: id on a unit element, and
	 * version and lastUpdated on the utr root.
	 */
	public static final String W_ID						= "id";
	public static final String W_VERSION				= "version";
	public static final String W_LAST_UPDATED			= "lastUpdated";
}
