/*
 * Fixes the version string, the description and the two namespace URIs that mark Extensible
 * Enumerations 2.0: a candidate-recommendation URI and a 2018 recommendation URI. Every namespace
 * check in the 2.0 utilities tests both URIs, so markup in either namespace is accepted.
 */
package com.belnonex.xml.xbrl.extenum20;

import com.belnonex.xml.xbrl.extenum.ExtEnumerationConstants;

/**
 * ExtEnumeration20Constants defines constants which are specific to "Extensible Enumerations 2.0".
 */
public interface ExtEnumeration20Constants extends ExtEnumerationConstants
{
	/**
	 * Passed as the version of the spec description.
	 */
	public static final String SPEC_VERSION = "2.0";
	public static final String SPEC_DESC = "This specification allows domain member networks, previously used for dimensions, to constrain the allowed values for primary reporting concepts, enabling taxonomy authors to define extensible enumerations with multi-language labels.";
	
	/**
	 * Checked after the candidate-recommendation URI whenever attributes are read.
	 */
	public static final String XBRL_EXT_ENUM20_NS_URI_REC2018 = "http://xbrl.org/2018/extensible-enumerations-2.0";
    public static final String XBRL_EXT_ENUM20_NS_URI_CR = "http://xbrl.org/CR/2018-04-23/extensible-enumerations-2.0";
	
	
	/**
	 * local name of the enumeration set item type
	 */
	public static final String W_ENUM_SET_ITEM_TYPE = "enumerationSetItemType";
}
