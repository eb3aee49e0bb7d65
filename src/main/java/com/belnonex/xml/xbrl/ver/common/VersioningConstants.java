/*
 * Holds the string constants that the versioning code shares: namespace URIs, the prefixes that
 * pair with them, XBRL role and arcrole URIs, and the allowed text values of several attributes.
 * Each versioning module has a namespace and a matching error namespace ending in "/error", and
 * each has a prefix. VersioningDataException builds its error codes from two of these pairs: the
 * concept-details error namespace with its prefix, and the extension error namespace with its
 * prefix. Every member is an implicitly public static final String, so values are fixed at compile
 * time and any class may implement or import the interface.
 */
package com.belnonex.xml.xbrl.ver.common;

/**
 * 各種定数のインターフェース。
 * 
 * 
 */
public interface VersioningConstants {

	// namespace

	String XML_NS_URI = "http://www.w3.org/XML/1998/namespace";

	/**
	 * This is the namespace that the Namespaces in XML standard binds to xmlns declarations
	 * themselves, as distinct from XML_NS_URI, which is bound to the xml prefix.
	 */
	String XMLNS_NS_URI = "http://www.w3.org/2000/xmlns/";

	String ISO4217_NS_URI = "http://www.xbrl.org/2003/iso4217";

	String XHTML_NS_URI = "http://www.w3.org/1999/xhtml";

	String XML_SCHEMA_NS_URI = "http://www.w3.org/2001/XMLSchema";

	String XML_SCHEMA_INSTANCE_NS_URI = "http://www.w3.org/2001/XMLSchema-instance";

	String XLINK_NS_URI = "http://www.w3.org/1999/xlink";

	String XBRL_INSTANCE_NS_URI = "http://www.xbrl.org/2003/instance";

	String XBRL_LINKBASE_NS_URI = "http://www.xbrl.org/2003/linkbase";

	String XBRL_XLINK_NS_URI = "http://www.xbrl.org/2003/XLink";

	String XBRL_DT_2005_NS_URI = "http://xbrl.org/2005/xbrldt";

	String XBRL_DI_2006_NS_URI = "http://xbrl.org/2006/xbrldi";

	String XBRL_GNL_2008_NS_URI = "http://xbrl.org/2008/generic";

	String XBRL_GNL_LABEL_2008_NS_URI = "http://xbrl.org/2008/label";

	String XBRL_GNL_REFERENCE_2008_NS_URI = "http://xbrl.org/2008/reference";

	/**
	 * The versioning module namespaces come in pairs from here on: the module URI, then the same
	 * URI with "/error" appended for that module's error codes.
	 */
	String VER_BASE_NS_URI = "http://xbrl.org/2013/versioning-base";

	String VER_BASE_ERR_NS_URI = "http://xbrl.org/2013/versioning-base/error";

	String VER_CON_USE_NS_URI = "http://xbrl.org/2013/versioning-concept-use";

	String VER_CON_USE_ERR_NS_URI = "http://xbrl.org/2013/versioning-concept-use/error";

	String VER_CON_DET_NS_URI = "http://xbrl.org/2013/versioning-concept-details";

	String VER_CON_DET_ERR_NS_URI = "http://xbrl.org/2013/versioning-concept-details/error";

	/**
	 * The relationship-sets, instance-aspects and tuples modules use 2010 URIs, while base,
	 * concept-use, concept-details and dimensions use 2013 URIs.
	 */
	String VER_REL_SETS_NS_URI = "http://xbrl.org/2010/versioning-relationship-sets";

	String VER_REL_SETS_ERR_NS_URI = "http://xbrl.org/2010/versioning-relationship-sets/error";

	String VER_DIM_NS_URI = "http://xbrl.org/2013/versioning-dimensions";

	String VER_DIM_ERR_NS_URI = "http://xbrl.org/2013/versioning-dimensions/error";

	String VER_INS_ASPECTS_NS_URI = "http://xbrl.org/2010/versioning-instance-aspects";

	String VER_INS_ASPECTS_ERR_NS_URI = "http://xbrl.org/2010/versioning-instance-aspects/error";

	String VER_TUPLES_NS_URI = "http://xbrl.org/2010/versioning-tuples";

	String VER_TUPLES_ERR_NS_URI = "http://xbrl.org/2010/versioning-tuples/error";

	/**
	 * This is a non-standard extension namespace pair. VersioningDataException gives most of its
	 * error codes FJ_VER_ERR_NS_URI, and it decides whether a code counts as a spec error by
	 * asking StringUtils.isFjVerErrNsURI about the code's namespace.
	 */
	String FJ_VER_NS_URI = "http://www.vendor.example/xbrl/versioning";

	String FJ_VER_ERR_NS_URI = "http://www.vendor.example/xbrl/versioning/error";

	// prefix

	String XLINK_PREFIX = "xlink";

	/**
	 * Each prefix below belongs to the namespace constant with the same stem. For example,
	 * VER_BASE_PREFIX "ver" goes with VER_BASE_NS_URI.
	 */
	String XBRL_LINKBASE_PREFIX = "link";

	String VER_BASE_PREFIX = "ver";

	/**
	 * Every error prefix is its module prefix with "e" appended. For example, "ver" becomes "vere"
	 * and "verdim" becomes "verdime".
	 */
	String VER_BASE_ERR_PREFIX = "vere";

	String VER_CON_USE_PREFIX = "vercu";

	String VER_CON_USE_ERR_PREFIX = "vercue";

	String VER_CON_DET_PREFIX = "vercd";

	/**
	 * VersioningDataExceptionCodeCE pairs this prefix with VER_CON_DET_ERR_NS_URI.
	 */
	String VER_CON_DET_ERR_PREFIX = "vercde";

	String VER_REL_SETS_PREFIX = "verrels";

	String VER_REL_SETS_ERR_PREFIX = "verrelse";

	String VER_DIM_PREFIX = "verdim";

	String VER_DIM_ERR_PREFIX = "verdime";

	String VER_INS_ASPECTS_PREFIX = "veria";

	String VER_INS_ASPECTS_ERR_PREFIX = "veriae";

	String VER_TUPLES_PREFIX = "vertp";

	String VER_TUPLES_ERR_PREFIX = "vertpe";

	String FJ_VER_PREFIX = "fjver";
	
	/**
	 * VersioningDataExceptionCodeFJ pairs this prefix with FJ_VER_ERR_NS_URI. Together they give
	 * the QName of every extension error code.
	 */
	String FJ_VER_ERR_PREFIX = "fjvere";

	// role

	String ROLE_PRESENTATION_LINKBASE_REF = "http://www.xbrl.org/2003/role/presentationLinkbaseRef";

	/**
	 * The five linkbaseRef roles are the XBRL 2.1 values of xlink:role on link:linkbaseRef. Each
	 * one names the kind of linkbase being referenced.
	 */
	String ROLE_CALCULATION_LINKBASE_REF = "http://www.xbrl.org/2003/role/calculationLinkbaseRef";

	String ROLE_DEFINITION_LINKBASE_REF = "http://www.xbrl.org/2003/role/definitionLinkbaseRef";

	String ROLE_LABEL_LINKBASE_REF = "http://www.xbrl.org/2003/role/labelLinkbaseRef";

	String ROLE_REFERENCE_LINKBASE_REF = "http://www.xbrl.org/2003/role/referenceLinkbaseRef";

	/**
	 * These are the 2008 generic-link role and the generic label and reference resource roles.
	 */
	String ROLE_GNL_LINK = "http://www.xbrl.org/2008/role/link";

	String ROLE_GNL_LABEL = "http://www.xbrl.org/2008/role/label";

	String ROLE_GNL_VERBOSE_LABEL = "http://www.xbrl.org/2008/role/verboseLabel";

	String ROLE_GNL_TERSE_LABEL = "http://www.xbrl.org/2008/role/terseLabel";

	String ROLE_GNL_DOCUMENTATION = "http://www.xbrl.org/2008/role/documentation";

	String ROLE_GNL_REFERENCE = "http://www.xbrl.org/2008/role/reference";

	// arcrole

	String ARCROLE_LINKBASE_REF = "http://www.w3.org/1999/xlink/properties/linkbase";

	/**
	 * These are the XBRL Dimensions arcroles. ARCROLE_ALL and ARCROLE_NOT_ALL link primary items
	 * to hypercubes, and the other four link within a hypercube.
	 */
	String ARCROLE_DOMAIN_MEMBER = "http://xbrl.org/int/dim/arcrole/domain-member";

	String ARCROLE_HYPERCUBE_DIMENSION = "http://xbrl.org/int/dim/arcrole/hypercube-dimension";

	String ARCROLE_DIMENSION_DOMAIN = "http://xbrl.org/int/dim/arcrole/dimension-domain";

	String ARCROLE_DIMENSION_DEFAULT = "http://xbrl.org/int/dim/arcrole/dimension-default";

	String ARCROLE_ALL = "http://xbrl.org/int/dim/arcrole/all";

	String ARCROLE_NOT_ALL = "http://xbrl.org/int/dim/arcrole/notAll";

	/**
	 * These are the generic arcroles that link an element to a generic label or a generic
	 * reference resource.
	 */
	String ARCROLE_GNL_ELEMENT_LABEL = "http://xbrl.org/arcrole/2008/element-label";

	String ARCROLE_GNL_ELEMENT_REFERENCE = "http://xbrl.org/arcrole/2008/element-reference";

	/**
	 * Both versioning arcroles sit under a 2010 URI.
	 */
	String ARCROLE_VER_HAS_HYPERCUBE = "http://xbrl.org/arcrole/2010/versioning/has-hypercube";

	String ARCROLE_VER_PRIMARY_ITEM = "http://xbrl.org/arcrole/2010/versioning/primary-item";

	// enum value

	String ACTUATE_ON_LOAD = "onLoad";

	/**
	 * These are the XLink values of xlink:actuate. ACTUATE_OTHER and SHOW_OTHER are separate
	 * constants that hold the same text, "other", as do ACTUATE_NONE and SHOW_NONE.
	 */
	String ACTUATE_ON_REQUEST = "onRequest";

	String ACTUATE_OTHER = "other";

	String ACTUATE_NONE = "none";

	/**
	 * These are the XLink values of xlink:show.
	 */
	String SHOW_NEW = "new";

	String SHOW_REPLACE = "replace";

	String SHOW_EMBED = "embed";

	String SHOW_OTHER = "other";

	String SHOW_NONE = "none";

	/**
	 * These are the values of the XBRL arc use attribute.
	 */
	String USE_OPTIONAL = "optional";

	String USE_PROHIBITED = "prohibited";

	/**
	 * The axis values come in two groups: four plain forms, then the same four with "DRS-"
	 * prepended.
	 */
	String AXIS_SELF = "self";

	String AXIS_CHILD = "child";

	String AXIS_CHILD_OR_SELF = "child-or-self";

	String AXIS_DESCENDANT = "descendant";

	String AXIS_DESCENDANT_OR_SELF = "descendant-or-self";

	String AXIS_DRS_CHILD = "DRS-child";

	String AXIS_DRS_CHILD_OR_SELF = "DRS-child-or-self";

	String AXIS_DRS_DESCENDANT = "DRS-descendant";

	String AXIS_DRS_DESCENDANT_OR_SELF = "DRS-descendant-or-self";

}
