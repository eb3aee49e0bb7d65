/*
 * Defines the built-in xs:unsignedByte type as an unsignedShort with an inclusive maximum of 255.
 * toInt collapses whitespace, checks patterns if regex support is on, parses, and checks facets
 * and enumeration. validateSimpleTypeXMLRepresentation wraps the result as an XSQName.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

class UnsignedByteType extends UnsignedShortType {
	UnsignedByteType(NamespaceNameList ttable) {
		this(null, ttable);
	}
	public UnsignedByteType(XSCSchema schema, NamespaceNameList ttable) {
		super(ttable);
		setName("unsignedByte");
		setTargetNamespace("http://www.w3.org/2001/XMLSchema");
		m_basetype = namespaceNameList.unsignedShortTypeInstance;
		// Assigned after super(ttable), so 255 is the upper bound in effect for this instance.
		m_maxInclusive = 255;
		m_root = schema;
	}

	public String toCanonicalRepresentation(int value) throws XMLSchemaException {
		return super.toCanonicalRepresentation(value);			
	}
	public int toInt(String aString) throws XMLSchemaException {
		aString = applyWhiteSpaceFacet(aString, 4);
		if (m_regexSupport)
			validatePattern(aString);
		int value = toIntNoValid(aString);
		checkFacets(value);
		if (! isInEnumeration(value)) {
			throw new XMLSchemaException((short) 6187,
					new String[] {getName() != null ? getName() : "anonymous", "enumeration"});									
		}
		return value;
	}
	public XSQName validateSimpleTypeXMLRepresentation(String value, NamespacePrefixMap prefixMap) throws XMLSchemaException {
		// Without patterns, only parsing is done, and the name is built from the canonical text of
		// the parsed number. With patterns, the full toInt check runs and the collapsed original
		// text is used.
		if (m_pattern == null)
			return XSQName.valueOf(toCanonicalRepresentation(
				toIntNoValid(applyWhiteSpaceFacet(value, 4))), prefixMap);
		toInt(value);
		return XSQName.valueOf(applyWhiteSpaceFacet(value, 4), prefixMap);
	}
	/**
	 * The two facet-info flags move to the new child: they are set true on it and cleared on this
	 * instance.
	 */
	protected XSCSimpleTypeDefinition deriveByRestriction() {
		UnsignedByteType d = new UnsignedByteType(namespaceNameList);
		d.copyFrom(this);
		d.m_basetype = this;
		d.m_primitiveTypeDefinition = namespaceNameList.unsignedByteTypeInstance;
		d.m_derivedByUser = true;
		d.m_maxfacetInfo = true;
		d.m_minfacetInfo = true;
		m_maxfacetInfo = false;
		m_minfacetInfo = false;
		return d;
	}
	public int getBuiltInType() {
		return isBuiltIn() ? 44 : getBaseTypeDefinition().getBuiltInType();
	}
}
