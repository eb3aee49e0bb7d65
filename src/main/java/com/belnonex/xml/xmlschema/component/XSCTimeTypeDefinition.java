/*
 * Implements the built-in XML Schema time simple type. toDateTime processes whitespace, runs the
 * string-level check when regex support is on, parses with ISO8601DateFormat.parseTime, and then
 * checks value facets and enumeration membership. validateSimpleTypeXMLRepresentation either
 * returns a canonical form or returns the processed input. deriveByRestriction creates
 * user-derived copies that point back to their parent as base.
 */
package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.xmlschema.helpers.ISO8601DateFormat;
import com.belnonex.xml.xmlschema.util.XSDateTime;

class XSCTimeTypeDefinition extends XSCDateTimeTypeDefinition {

    /**
     * Shared instance that restrictions use as their primitive type definition.
     */
    protected static final XSCSimpleTypeDefinition m_baseTypeInstance =
	new XSCTimeTypeDefinition();

    public XSCTimeTypeDefinition() {
	super();
	setName("time");
	setTargetNamespace("http://www.w3.org/2001/XMLSchema");
	// Both base and primitive start as the anySimpleType instance; derived copies overwrite them.
	m_basetype = XSCAnySimpleType.m_baseTypeInstance;
        m_primitiveTypeDefinition =
            XSCAnySimpleType.m_baseTypeInstance;
    }

    public XSCTimeTypeDefinition(XSCSchema root) {
	this();
        m_root = root;
    }

    XSDateTime parseDateTimeString(String value)
	throws XMLSchemaException {
	return ISO8601DateFormat.parseTime(value);
    }

    public int getBasePrimitiveType(){
	return 9;
    }

    public String toCanonicalRepresentation(XSDateTime dateTime)
	throws XMLSchemaException {
	return super.toCanonicalRepresentation(dateTime);
    }

    // if regex is not supported, the string validation is skipped
    public XSDateTime toDateTime(String strVal)
	throws XMLSchemaException {
	// Whitespace is processed with mode 4 before any check, so facets and the parser see the
	// processed text.
	strVal = this.applyWhiteSpaceFacet(strVal, 4);
	if(XSCSimpleTypeDefinition.m_regexSupport){
	    checkValidationString(strVal);
	}
	XSDateTime val = parseDateTimeString(strVal);
	checkValidationValue(val);
	// A value outside the enumeration throws 6187 with the type name, or "anonymous" for an
	// unnamed type.
	if(!isInEnumeration(val)){
	    String [] args = {this.getName(), "enumeration"};
	    if(args[0] == null){
		args[0] = "anonymous";
	    }
	    throw new XMLSchemaException((short) 6187, args);
	}
	return val;
    }

    // constraint checks run only when a pattern facet is set
    public String validateSimpleTypeXMLRepresentation(String value)
	throws XMLSchemaException {

	value = applyWhiteSpaceFacet(value, 4);

        // With no pattern, only parsing runs and the canonical form is returned. With a pattern,
        // the full toDateTime checks run and the whitespace-processed input is returned as
        // written.
        if(m_pattern == null){
            XSDateTime dt = parseDateTimeString(value);
            return toCanonicalRepresentation(dt);
        }else{
            toDateTime(value);
            return value;
        }
     }

    protected XSCSimpleTypeDefinition  deriveByRestriction() {
	XSCTimeTypeDefinition derived =
	    new XSCTimeTypeDefinition();
	derived.clone(this);
	derived.m_basetype = this;
	derived.m_primitiveTypeDefinition = m_baseTypeInstance;
	derived.m_derivedByUser = true;
	derived.m_maxfacetInfo = true;
	derived.m_minfacetInfo = true;
	// The min/max facet info flags move to the new derived type and are cleared on this one, so
	// only the newest restriction carries them.
	m_maxfacetInfo = false;
	m_minfacetInfo = false;
	return derived;
    }

    /**
     * Built-in types answer 9; user-derived types delegate up the base chain until a built-in
     * answers.
     */
    public int getBuiltInType(){
        if(isBuiltIn()){
            return 9;
        }else{
            return getBaseTypeDefinition().getBuiltInType();
        }
    }

}
