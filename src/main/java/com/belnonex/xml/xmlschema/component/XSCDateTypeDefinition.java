/*
 * Built-in "date" simple type: it parses ISO 8601 date text into XSDateTime values, checks them
 * against the type's facets, and creates restricted subtypes.
 */
package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.xmlschema.helpers.ISO8601DateFormat;
import com.belnonex.xml.xmlschema.util.XSDateTime;

class XSCDateTypeDefinition extends XSCDateTimeTypeDefinition {
		/**
		 * Shared instance that every type built by deriveByRestriction uses as its primitive type
		 * definition.
		 */
		protected static final XSCSimpleTypeDefinition m_baseTypeInstance = new XSCDateTypeDefinition();

	public XSCDateTypeDefinition(){
		super();
		setName( "date" );
		setTargetNamespace("http://www.w3.org/2001/XMLSchema");
		m_basetype = XSCAnySimpleType.m_baseTypeInstance;
		m_primitiveTypeDefinition = XSCAnySimpleType.m_baseTypeInstance;
	}

	public XSCDateTypeDefinition(XSCSchema root){
		this();
		m_root = root;
	}


	XSDateTime parseDateTimeString(String dateString) throws XMLSchemaException {
		return ISO8601DateFormat.parseDate(dateString);
	}

	/**
	 * Returns 2 only when both a lower bound and an upper bound are set; for example, with only
	 * minInclusive set, the upper-bound test is true and the result is 1.
	 */
	int getCardinality(){
		if( (m_minInclusive == null && m_minExclusive == null) || (m_maxInclusive == null && m_maxExclusive == null) )
			return 1;
		else
			return 2;
	}


	public int getBasePrimitiveType() {
		return 10;
	}

	public String toCanonicalRepresentation(XSDateTime value)
								throws XMLSchemaException {
		return super.toCanonicalRepresentation(value);
	}

	/**
	 * Checks run in this order: whitespace handling, the pattern check when regex support is on,
	 * parsing, value facets, then enumeration. An enumeration miss throws 6187, naming "anonymous"
	 * when the type has no name.
	 */
	public XSDateTime toDateTime(String xmlrep) throws XMLSchemaException {
		String v = applyWhiteSpaceFacet(xmlrep, 4);
		if( m_regexSupport == true )
			checkValidationString(v);
		XSDateTime result = parseDateTimeString(v);
		checkValidationValue(result);
		if( isInEnumeration(result) == false ){
			String[] args =
				{getName(),
				 "enumeration"};
			if( args[0] == null )
				args[0] = "anonymous";
			throw new XMLSchemaException(
					(short) 6187,
					args);
		}
		return result;
	}

/**
 * Without a pattern, only parsing is done and the canonical form is returned; with a pattern, all
 * toDateTime checks run and the whitespace-processed input is returned unchanged.
 */
public String validateSimpleTypeXMLRepresentation(String xmlrep)
	throws XMLSchemaException {
	xmlrep = applyWhiteSpaceFacet(xmlrep, 4);
	if (m_pattern == null){
		XSDateTime date = parseDateTimeString(xmlrep);
		return toCanonicalRepresentation(date);
	}
	else{
		toDateTime(xmlrep);
		return xmlrep;
	}
}


	/**
	 * Only the built-in instance answers 10 itself; a derived type asks its base chain.
	 */
	public int getBuiltInType() {
		if( isBuiltIn() )
			return 10;
		return getBaseTypeDefinition().getBuiltInType();
	}

	/**
	 * The new type copies this one and takes it as its base, and the min/max facet-info flags move
	 * from this type to the new one.
	 */
	protected XSCSimpleTypeDefinition deriveByRestriction() {
		XSCDateTypeDefinition newType = new XSCDateTypeDefinition();

		newType.clone(this);
		newType.m_basetype = this;
		newType.m_primitiveTypeDefinition = m_baseTypeInstance;

		newType.m_derivedByUser = true;
		newType.m_maxfacetInfo = true;
		newType.m_minfacetInfo = true;

		this.m_maxfacetInfo = false;
		this.m_minfacetInfo = false;

		return newType;
	}
}
