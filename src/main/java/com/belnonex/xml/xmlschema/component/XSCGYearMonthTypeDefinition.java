/*
 * Models the built-in gYearMonth type: text is collapsed, parsed with
 * ISO8601DateFormat.parseYearMonth, and returned as an XSDateTime or as a canonical string.
 * toDateTime runs the checks in order: the regex pattern when regex support is on, then the value
 * check, then enumeration membership. validateSimpleTypeXMLRepresentation only parses and
 * reformats when no pattern facet is set, and otherwise goes through toDateTime.
 * deriveByRestriction creates user types that point at the shared built-in instance as their
 * primitive.
 */
package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.xmlschema.helpers.ISO8601DateFormat;
import com.belnonex.xml.xmlschema.util.XSDateTime;

class XSCGYearMonthTypeDefinition extends XSCDateTypeDefinition{
	
	/**
	 * Shared built-in instance without a schema root; restricted gYearMonth types use it as their
	 * primitive type definition.
	 */
	protected static final XSCSimpleTypeDefinition m_baseTypeInstance 
		= new XSCGYearMonthTypeDefinition();
	
	public XSCGYearMonthTypeDefinition(){
		super();
		setName("gYearMonth");
		setTargetNamespace("http://www.w3.org/2001/XMLSchema");
		
		m_basetype = XSCAnySimpleType.m_baseTypeInstance;
		m_primitiveTypeDefinition = XSCAnySimpleType.m_baseTypeInstance;
	}
	
	public XSCGYearMonthTypeDefinition(XSCSchema root){
		this();
		m_root = root;
	}
	
	XSDateTime parseDateTimeString(String str) throws XMLSchemaException{
		return ISO8601DateFormat.parseYearMonth(str);
	}
	
	public int getBasePrimitiveType(){
		return 11;
	}
	
	public String toCanonicalRepresentation(XSDateTime date) throws XMLSchemaException{
		return super.toCanonicalRepresentation(date);
	}
	
	public XSDateTime toDateTime(String str) throws XMLSchemaException{
		str = this.applyWhiteSpaceFacet(str, 4);
		if(XSCSimpleTypeDefinition.m_regexSupport) checkValidationString(str);
		XSDateTime date = parseDateTimeString(str);
		checkValidationValue(date);
		// Membership is tested on the parsed value, not the text; a failure raises error 6187 with
		// the type name, or anonymous, and the facet name enumeration.
		if(!this.isInEnumeration(date)){
			String name = getName();
			if(name == null) name = "anonymous";
			throw new XMLSchemaException((short) 6187, new String[]{name, "enumeration"});
		}
		
		return date;
	}
	
	/**
	 * Note that if pattern facet is specified, toCanonicalRepresentation is not applied.
	 */
	public String validateSimpleTypeXMLRepresentation(String lexicalRepresentation) throws XMLSchemaException{
		String collapsed = this.applyWhiteSpaceFacet(lexicalRepresentation, 4);
		
		// With a pattern facet, toDateTime gets the raw text because it collapses the text itself,
		// and the collapsed text is returned unchanged instead of a canonical form.
		if(m_pattern == null){
			return toCanonicalRepresentation(parseDateTimeString(collapsed));
		}else{
			toDateTime(lexicalRepresentation);
			return collapsed;
		}
	}
	
	/**
	 * see XML Schema Part 2;
	 */
	protected XSCSimpleTypeDefinition deriveByRestriction() {
		XSCGYearMonthTypeDefinition ret = new XSCGYearMonthTypeDefinition();
		ret.clone(this);
		ret.m_basetype = this;
		ret.m_primitiveTypeDefinition = m_baseTypeInstance;
		ret.m_derivedByUser = true;
		// The new type takes over the facet-info flags, which are cleared on this type.
		ret.m_maxfacetInfo = true;
		ret.m_minfacetInfo = true;
		m_maxfacetInfo = false;
		m_minfacetInfo = false;
		return ret;
	}
	
	public int getBuiltInType(){
		// The built-in instance reports 11; derived types report their base type's code.
		if(isBuiltIn()){
			return 11;
		}else{
			return getBaseTypeDefinition().getBuiltInType();
		}
	}
}
