package com.belnonex.xml.xbrl.extenum;

/**
 * Implemented by ExtEnumerationUtils so these names can be used there without qualification. The
 * W_ values are bare local names, always paired with one of the namespace URIs below.
 */
public interface ExtEnumerationConstants {
	
	 /**
     * This is an XBRL specification title.
     */
	public static final String SPEC_TITLE = "Extensible Enumerations";
	
	/**
     * This is an XBRL specification version.
     */
	public static final String SPEC_VERSION = "1.0";

	/**
     * This is an XBRL specification description.
     */
	public static final String SPEC_DESC = "This specification allows domain member " +
			"networks, previously used for dimensions, to constrain the allowed values " +
			"for primary reporting concepts, enabling taxonomy authors to define " +
			"extensible enumerations with multi-language labels.";

	/**
     * This is a namespace URI for http://xbrl.org/PR/2014-03-26/extensible-enumerations.
     */
	public static final String XBRL_EXT_ENUM_NS_URI = "http://xbrl.org/PR/2014-03-26/extensible-enumerations";
	
	/**
     * This is a namespace URI for http://xbrl.org/2005/xbrldt.
     */
	public static final String XBRL_DT_2005_NS_URI = "http://xbrl.org/2005/xbrldt";
	
	/**
	 * This is an essence arcrole for domain-member.
	 **/
	public static final String ARCROLE_DOMAIN_MEMBER = "http://xbrl.org/int/dim/arcrole/domain-member";
	
	/**
     * This is a local name for enum:enumerationItemType.
     */
	public static final String W_ENUM_ITEM_TYPE = "enumerationItemType";
	
	/**
	 * This is a local name for enum:domain.
	 **/
	public static final String W_DOMAIN = "domain";
	
	/**
	 * This is a local name for enum:linkrole.
	 **/
	public static final String W_LINKROLE = "linkrole";
	
	/**
	 * This is a local name for xbrldt:usable.
	 **/
	public static final String W_USABLE = "usable";
	
	/**
	 * This is a local name for enum:headUsable
	 **/
	public static final String W_HEAD_USABLE = "headUsable";
	
	/**
	 * This is a local name for targetRole.
	 **/
	public static final String W_TARGET_ROLE = "targetRole";
	
	/**
	 * This is a local name for dimensionItem.
	 **/
	public static final String W_DIMENSION_ITEM = "dimensionItem";
	
	/**
	 * This is a local name for hypercubeItem.
	 **/
	public static final String W_HYPERCUBE_ITEM = "hypercubeItem";
}
