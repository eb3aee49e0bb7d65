/*
 * Holds the fixed strings the package's processor works with: namespace URIs for XHTML, both
 * Inline XBRL versions and the XBRL instance, linkbase, XLink, XSI, dimension and XML
 * vocabularies, the public identifiers of the two Inline XBRL DTDs, three prefixes, element and
 * attribute local names, one inline style value and the characters taken to mark a negative
 * number. The class has no state and no methods. Because the class is package-private, its
 * constants are reachable only from code in this package.
 */
package com.belnonex.xml.xbrl.inlinexbrl.processor;

/** 
 * This class defines constants used in this processor.
 */
class InlineXBRLConstants {

	/*
	 * Namespace URIs.
	 */

	public static final String NS_URI_XHTML =
		"http://www.w3.org/1999/xhtml"; //$NON-NLS-1$
	/**
	 * Inline XBRL 1.0 and 1.1 use distinct namespace URIs. A check against only one of these two
	 * constants therefore recognises only that version's ix elements.
	 */
	public static final String NS_URI_INLINE_XBRL_10 =
		"http://www.xbrl.org/2008/inlineXBRL"; //$NON-NLS-1$
	public static final String NS_URI_INLINE_XBRL_11 =
		"http://www.xbrl.org/2013/inlineXBRL"; //$NON-NLS-1$

	public static final String NS_URI_XML =
		"http://www.w3.org/XML/1998/namespace"; //$NON-NLS-1$
	public static final String NS_URI_XBRLI =
		"http://www.xbrl.org/2003/instance"; //$NON-NLS-1$
	public static final String NS_URI_XSI =
		"http://www.w3.org/2001/XMLSchema-instance"; //$NON-NLS-1$
	public static final String NS_URI_XLINK =
		"http://www.w3.org/1999/xlink"; //$NON-NLS-1$
	public static final String NS_URI_LINK =
		"http://www.xbrl.org/2003/linkbase"; //$NON-NLS-1$
	public static final String NS_URI_XBRLDI =
		"http://xbrl.org/2006/xbrldi"; //$NON-NLS-1$

	/**
	 * Public identifiers for the two Inline XBRL DTDs, one per version, matching the two Inline
	 * XBRL namespace constants above.
	 */
	public static final String PUBLIC_ID_INLINE_XBRL_SCHEMA_10 =
		"-//XBRL International//DTD XHTML Inline XBRL 1.0//EN"; //$NON-NLS-1$
	public static final String PUBLIC_ID_INLINE_XBRL_SCHEMA_11 =
		"-//XBRL International//DTD XHTML Inline XBRL 1.1//EN"; //$NON-NLS-1$

	/*
	 * Namespace prefixes.
	 */

	public static final String PREFIX_INLINE_XBRL = "ix"; //$NON-NLS-1$
	/**
	 * Only the prefix string is kept here; this class defines no namespace URI for it.
	 */
	public static final String PREFIX_INLINE_XBRL_TRANS = "ixt"; //$NON-NLS-1$
	public static final String PREFIX_XBRL_INSTANCE = "xbrli"; //$NON-NLS-1$

	/*
	 * Elements.
	 */

	public static final String ELEM_HTML = "html"; //$NON-NLS-1$

	/**
	 * Inline XBRL element local names, from exclude through denominator. They carry no prefix, so
	 * telling them apart from same-named elements of other vocabularies also needs a namespace
	 * check.
	 */
	public static final String ELEM_EXCLUDE = "exclude"; //$NON-NLS-1$
	public static final String ELEM_FOOTNOTE = "footnote"; //$NON-NLS-1$
	public static final String ELEM_FRACTION = "fraction"; //$NON-NLS-1$
	public static final String ELEM_HEADER = "header"; //$NON-NLS-1$
	public static final String ELEM_HIDDEN = "hidden"; //$NON-NLS-1$
	public static final String ELEM_NON_FRACTION = "nonFraction"; //$NON-NLS-1$
	public static final String ELEM_NON_NUMERIC = "nonNumeric"; //$NON-NLS-1$
	public static final String ELEM_TUPLE = "tuple"; //$NON-NLS-1$
	public static final String ELEM_RESOURCES = "resources"; //$NON-NLS-1$
	public static final String ELEM_CONTEXT = "context"; //$NON-NLS-1$
	public static final String ELEM_UNIT = "unit"; //$NON-NLS-1$
	public static final String ELEM_REFERENCES = "references"; //$NON-NLS-1$
	public static final String ELEM_NUMERATOR = "numerator"; //$NON-NLS-1$
	public static final String ELEM_DENOMINATOR = "denominator"; //$NON-NLS-1$

	/**
	 * XHTML, XBRL instance, linkbase and dimension local names, followed by the Inline XBRL
	 * continuation and relationship elements.
	 */
	public static final String ELEM_HEAD = "head"; //$NON-NLS-1$
	public static final String ELEM_DIV = "div"; //$NON-NLS-1$
	/**
	 * Has the same text as ATTR_BASE, so the string alone cannot show whether an element or an
	 * attribute is meant.
	 */
	public static final String ELEM_BASE = "base"; //$NON-NLS-1$
	public static final String ELEM_SCHEMAREF = "schemaRef"; //$NON-NLS-1$
	public static final String ELEM_LINKBASE_REF = "linkbaseRef"; //$NON-NLS-1$
	public static final String ELEM_ROLE_REF = "roleRef"; //$NON-NLS-1$
	public static final String ELEM_ARCROLE_REF = "arcroleRef"; //$NON-NLS-1$
	public static final String ELEM_MEASURE = "measure"; //$NON-NLS-1$
	public static final String ELEM_DIVIDE = "divide"; //$NON-NLS-1$
	public static final String ELEM_UNIT_NUMERATOR = "unitNumerator"; //$NON-NLS-1$
	public static final String ELEM_UNIT_DENOMINATOR = "unitDenominator"; //$NON-NLS-1$
	public static final String ELEM_IDENTIFIER = "identifier"; //$NON-NLS-1$
	public static final String ELEM_SEGMENT = "segment"; //$NON-NLS-1$
	public static final String ELEM_TYPED_MEMBER = "typedMember"; //$NON-NLS-1$
	public static final String ELEM_EXPLICIT_MEMBER = "explicitMember"; //$NON-NLS-1$
	public static final String ELEM_CONTINUATION = "continuation"; //$NON-NLS-1$
	public static final String ELEM_RELATIONSHIP = "relationship"; //$NON-NLS-1$

	/*
	 * Attributes.
	 */

	public static final String ATTR_NAME = "name"; //$NON-NLS-1$
	public static final String ATTR_ORDER = "order"; //$NON-NLS-1$
	public static final String ATTR_TARGET = "target"; //$NON-NLS-1$
	public static final String ATTR_TUPLE_ID = "tupleID"; //$NON-NLS-1$
	public static final String ATTR_TUPLE_REF = "tupleRef"; //$NON-NLS-1$

	public static final String ATTR_FORMAT = "format"; //$NON-NLS-1$
	public static final String ATTR_SCALE = "scale"; //$NON-NLS-1$
	public static final String ATTR_SIGN = "sign"; //$NON-NLS-1$
	public static final String ATTR_FOOTNOTE_REFS = "footnoteRefs"; //$NON-NLS-1$

	public static final String ATTR_LANG = "lang"; //$NON-NLS-1$
	/**
	 * These names carry no namespace. The nil attribute belongs to the XSI namespace and lang to
	 * the XML namespace, so a lookup pairs them with NS_URI_XSI and NS_URI_XML respectively.
	 */
	public static final String ATTR_NIL = "nil"; //$NON-NLS-1$
	public static final String ATTR_STYLE = "style"; //$NON-NLS-1$
	public static final String ATTR_DECIMALS = "decimals"; //$NON-NLS-1$
	public static final String ATTR_PRECISION = "precision"; //$NON-NLS-1$

	/**
	 * Names used on context, unit, footnote, schemaRef and other reference elements, together with
	 * the XLink href and role attributes.
	 */
	public static final String ATTR_ID = "id"; //$NON-NLS-1$
	public static final String ATTR_VERSION = "version"; //$NON-NLS-1$
	public static final String ATTR_ARCROLE = "arcrole"; //$NON-NLS-1$
	public static final String ATTR_ARCROLE_URI = "arcroleURI"; //$NON-NLS-1$
	public static final String ATTR_ROLE = "role"; //$NON-NLS-1$
	public static final String ATTR_ROLE_URI = "roleURI"; //$NON-NLS-1$
	public static final String ATTR_FOOTNOTE_ID = "footnoteID"; //$NON-NLS-1$
	public static final String ATTR_FOOTNOTE_LINK_ROLE = "footnoteLinkRole";//$NON-NLS-1$
	public static final String ATTR_FOOTNOTE_ROLE = "footnoteRole"; //$NON-NLS-1$
	/**
	 * Has the same text as ATTR_TITLE, so either constant matches the same attribute name.
	 */
	public static final String ATTR_FOOTNOTE_TITLE = "title"; //$NON-NLS-1$
	/**
	 * The bare name of a default namespace declaration. A prefixed declaration is written
	 * xmlns:prefix and never equals this string.
	 */
	public static final String ATTR_DEFAULT_NAMESPACE_DECL = "xmlns"; //$NON-NLS-1$
	public static final String ATTR_HREF = "href"; //$NON-NLS-1$
	public static final String ATTR_BASE = "base"; //$NON-NLS-1$

	/**
	 * Fact attributes naming the id of a context or unit, which are defined through ELEM_CONTEXT
	 * and ELEM_UNIT.
	 */
	public static final String ATTR_CONTEXT_REF = "contextRef"; //$NON-NLS-1$
	public static final String ATTR_UNIT_REF = "unitRef"; //$NON-NLS-1$

	public static final String ATTR_DIMENSION = "dimension"; //$NON-NLS-1$

	public static final String ATTR_ESCAPE = "escape"; //$NON-NLS-1$
	public static final String ATTR_TITLE = "title"; //$NON-NLS-1$
	/**
	 * Attribute that chains a text block to an element built from ELEM_CONTINUATION.
	 */
	public static final String ATTR_CONTINUED_AT = "continuedAt"; //$NON-NLS-1$

	public static final String ATTR_LINK_ROLE = "linkRole"; //$NON-NLS-1$

	/**
	 * Attributes of the relationship element, used together with ATTR_LINK_ROLE and ATTR_ARCROLE
	 * above.
	 */
	public static final String ATTR_RELATIONSHIP_FROM_REFS = "fromRefs"; //$NON-NLS-1$
	public static final String ATTR_RELATIONSHIP_TO_REFS = "toRefs"; //$NON-NLS-1$

	/*
	 * Other constants. 
	 */

	public static final String ATTR_STYLE_VALUE_DISPLAY_NONE =
		"display:none"; //$NON-NLS-1$

	/** Negative number indicators. */
	public static final String[] NEGATIVE_INDICATORS = new String[] {
		"-",
		"(",
		")"
	};

}
