package com.belnonex.xml.xbrl.dimension.util;

/**
 * Shared string constants for XBRL Dimensions namespaces, arcroles, element names, attribute names
 * and error prefixes.
 */
public class DimensionConstants {

	/** Namespace for XLink.*/
	public static final String XLINK_NS_URI =
		"http://www.w3.org/1999/xlink";
	/** Namespace for XBRL Dimensions 1.0.*/
	public static final String XBRLDT_NS_URI =
		"http://xbrl.org/2005/xbrldt";
	/** Namespace for XBRL Dimensions 1.0 - Instance.*/
	public static final String XBRLDI_NS_URI = "http://xbrl.org/2006/xbrldi";
	/** The conventional prefix for {@link #XBRLDT_NS_URI}.*/
	public static final String XBRLDT_NS_PREFIX = "xbrldt";
	/** The conventional prefix for {@link #XBRLDI_NS_URI}.*/
	public static final String XBRLDI_NS_PREFIX = "xbrldi";
	/** Namespace URI for errors in a taxonomy schema.*/
	public static final String TAXONOMY_ERROR_NAMESPACE_URI =
		"http://xbrl.org/2005/xbrldt/errors";
	/** Namespace URI for errors in an instance document.*/
	public static final String INSTANCE_ERROR_NAMESPACE_URI =
		"http://xbrl.org/2005/xbrldi/errors";
	/** Namespace URI for generic errors in a XML Schema.*/
	public static final String SCHEMA_ERROR_NAMESPACE_URI =
		"http://www.xbrl.org/2005/genericXmlSchemaError";
	/** Namespace URI for vendor-specific errors.*/
	public static final String FJ_ERROR_NAMESPACE_URI =
		"http://www.vendor.example/xbrl/dimension/errors";
	/**
	 * Prefixes for the four error namespaces above, given in the same order as those namespaces.
	 */
	public static final String TAXONOMY_ERROR_PREFIX = "xbrldte";
	public static final String INSTANCE_ERROR_PREFIX = "xbrldie";
	public static final String SCHEMA_ERROR_PREFIX = "sche";
	public static final String FJ_ERROR_PREFIX = "fje";
	
	// arcroles in XBRL Dimensions 1.0
	/** Arcrole "domain-member".*/
	public static final String ARCROLE_DOMAIN_MEMBER =
		"http://xbrl.org/int/dim/arcrole/domain-member";
	/** Arcrole "dimension-domain".*/
	public static final String ARCROLE_DIMENSION_DOMAIN =
		"http://xbrl.org/int/dim/arcrole/dimension-domain";
	/** Arcrole "hypercube-dimension".*/
	public static final String ARCROLE_HYPERCUBE_DIMENSION =
		"http://xbrl.org/int/dim/arcrole/hypercube-dimension";
	/** Arcrole "all".*/
	public static final String ARCROLE_ALL =
		"http://xbrl.org/int/dim/arcrole/all";
	/** Arcrole "notAll".*/
	public static final String ARCROLE_NOT_ALL =
		"http://xbrl.org/int/dim/arcrole/notAll";
	/** Arcrole "dimension-default".*/
	public static final String ARCROLE_DIMENSION_DEFAULT =
		"http://xbrl.org/int/dim/arcrole/dimension-default";
	
	// names of elements in XBRL Dimensions 1.0
	/** Element name "typedMember".*/
	public static final String ELEMNT_TYPED_MEMBER =
		"typedMember";
	/** Element name "explicitMember".*/
	public static final String ELEMNT_EXPLICIT_MEMBER =
		"explicitMember";
	
	// substitution groups in XBRL Dimensions 1.0
	public static final String SUBSTITUTION_GROUP_DIMENSION_ITEM =
		"dimensionItem";
	/**
	 * These are local names only and carry no namespace, so matching one alone does not establish
	 * that an element belongs to the XBRL Dimensions namespace.
	 */
	public static final String SUBSTITUTION_GROUP_HYPERCUBE_ITEM =
		"hypercubeItem";
	
	// attribute names in XBRL Dimensions 1.0
	/** Attribute name "closed".*/
	public static final String ATTR_CLOSED =
		"closed";
	/** Attribute name "contextElement".*/
	public static final String ATTR_CONTEXT_ELEMENT =
		"contextElement";
	/** Attribute name "typedDomainRef".*/
	public static final String ATTR_TYPED_DOMAIN_REF =
		"typedDomainRef";
	/** Attribute name "usable".*/
	public static final String ATTR_USABLE =
		"usable";
	/** Attribute name "targetRole".*/
	public static final String ATTR_TARGET_ROLE =
		"targetRole";
	
	// attribute names in XBRL 2.1
	public static final String ATTR_HREF = "href";
	
	// values of attributes
	/** Value of the <code>contextElement</code> attribute: segment.*/
	public static final String VALUE_CONTEXT_ELEMENT_SEGMENT =
		"segment";
	/** Value of the <code>contextElement</code> attribute: scenario.*/
	public static final String VALUE_CONTEXT_ELEMENT_SCENARIO =
		"scenario";
	/**
	 * Unqualified attribute holding the dimension QName. setDimensionAttribute sets it with a null
	 * namespace.
	 */
	public static final String ATTR_DIMENSION = "dimension";

	/**
	 * The class holds constants only and is never instantiated.
	 */
	private DimensionConstants() {
	}

}
