/*
 * Defines the built-in "date" simple type in the XML Schema namespace and the types derived from
 * it by restriction. Strings are parsed through ISO8601DateFormat.parseDate. toDateTime collapses
 * whitespace, checks the pattern when regex support is on, then parses the string and checks the
 * value facets and the enumeration. deriveByRestriction copies this type into a new one whose base
 * is this type and whose primitive is the shared date instance.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.helpers.ISO8601DateFormat;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDateTime;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

class XSCDateTypeDefinition extends XSCDateTimeTypeDefinition {

	public XSCDateTypeDefinition(NamespaceNameList nameList) {
		this(null, nameList);
	}
	
	public XSCDateTypeDefinition(XSCSchema root, NamespaceNameList nameList) {
		super(nameList);
		
		setName("date");
		setTargetNamespace("http://www.w3.org/2001/XMLSchema");
                
		// The built-in type uses anySimpleType as both base and primitive, while restricted types
		// get dateTypeInstance as their primitive in deriveByRestriction.
		m_basetype = namespaceNameList.anySimpleTypeInstance;
		m_primitiveTypeDefinition = namespaceNameList.anySimpleTypeInstance;
		m_root = root;
	}

	XSDateTime parseDateTimeString(String datetime) throws XMLSchemaException {
		return ISO8601DateFormat.parseDate(datetime);
	}
	
	/**
	 * 
	 * Return definitional cardinality of primitive data type of date.
	 * 
	 * @return	If data type has both a lower and an upper bound property,
	 *			this function returns 2 (finite).
	 *			Otherwise, 1 (infinite).
	 */	
	int getCardinality() {
		int result;
		
		// The loop runs once and uses break as an early exit; for example, minInclusive alone
		// gives 1, and minExclusive together with maxInclusive gives 2.
		for (;;) {
			if ((m_minInclusive == null) && (m_minExclusive == null)) {
				result = 1;
				break;
			}
	
			if ((m_maxInclusive == null) && (m_maxExclusive == null)) {
				result = 1;
				break;
			}

			result = 2;
			break;
		}
		
		return result;
	}

	public int getBasePrimitiveType() {
		return 10;
	}

	public XSDateTime toDateTime(String s)throws XMLSchemaException {
		// 4 = whitespace collapse
		String tmp = applyWhiteSpaceFacet(s, 4);
		XSDateTime result;

		if (m_regexSupport == true) {
			checkValidationString(tmp);
		}

		result = parseDateTimeString(tmp);
		checkValidationValue(result);

		// A value outside the enumeration throws error 6187; an unnamed type is reported as
		// "anonymous".
		if (isInEnumeration(result)) {
			;
		}else{
 			String[] msgArg = {getName(), "enumeration"};
			if(msgArg[0] == null) msgArg[0] = "anonymous";
			throw new XMLSchemaException((short) 6187,
								msgArg);
		}
		return result;
	}

	public XSQName validateSimpleTypeXMLRepresentation(String in, NamespacePrefixMap map)throws XMLSchemaException {
		String s = applyWhiteSpaceFacet(in, 4);
		XSQName result;	

		// Without a pattern, the canonical form of the parsed value is used; with a pattern, the
		// raw input is fully validated through toDateTime and the collapsed string is kept as
		// written.
		if (m_pattern == null) {
			XSDateTime dateTime = parseDateTimeString(s);
			String trunc = toCanonicalRepresentation(dateTime);
			result = XSQName.valueOf(trunc, map);
		} else {
			toDateTime(in);
			result = XSQName.valueOf(s, map);
		}
		return result;
	}
	
	public int getBuiltInType() {
	// A built-in type returns 10; otherwise the answer comes from walking up the base type chain.
	if(isBuiltIn()) return 10;
	return getBaseTypeDefinition().getBuiltInType();
	}

	protected XSCSimpleTypeDefinition deriveByRestriction() {
		XSCDateTypeDefinition result = new XSCDateTypeDefinition(namespaceNameList);

		result.clone(this);
		result.m_basetype = this;
		result.m_primitiveTypeDefinition = namespaceNameList.dateTypeInstance;
		result.m_derivedByUser = true;
                // The max and min facet flags are set on the new type and cleared on this one.
                result.m_maxfacetInfo = true;
                result.m_minfacetInfo = true;
		m_maxfacetInfo = false;
		m_minfacetInfo = false;

		return result;
	}
}
