/*
 * Implements the built-in unsignedByte type as a restriction of unsignedShort with maxInclusive
 * 255. toInt processes whitespace, runs the string check when regex support is on, parses, and
 * then checks value facets and enumeration. Validation chooses between a canonical form and the
 * processed input, and restrictions produce user-derived copies.
 */
package com.belnonex.xml.xmlschema.component;

class XSCUnsignedByteTypeDefinition extends XSCUnsignedShortTypeDefinition {

    protected static final XSCSimpleTypeDefinition m_baseTypeInstance =
	new XSCUnsignedByteTypeDefinition();

    XSCUnsignedByteTypeDefinition() {
	super();
	setName("unsignedByte");
	setTargetNamespace("http://www.w3.org/2001/XMLSchema");
	m_basetype = XSCUnsignedShortTypeDefinition.m_baseTypeInstance;
	// Only the upper bound is set here; every other bound keeps what super() assigned.
	m_maxInclusive = 255;
    }

    public XSCUnsignedByteTypeDefinition(XSCSchema root) {
	this();
        m_root = root;
    }
    
    public String toCanonicalRepresentation(int val) throws XMLSchemaException {
	return super.toCanonicalRepresentation(val);
    }

    // Constraint check
    public int toInt(String value) throws XMLSchemaException {
	// Whitespace mode 4 is applied before the string and value checks, so surrounding spaces never
	// reach the parser.
	value = this.applyWhiteSpaceFacet(value, 4);
	if(XSCSimpleTypeDefinition.m_regexSupport){
	    checkValidationString(value);
	}
        int result = toIntNoValid(value);
        checkValidationValue(result);
        // A value outside the enumeration throws 6187 with the type name, or "anonymous" when the
        // name is null.
        if(!isInEnumeration(result)){
            String [] args = {this.getName(), "enumeration"};
            if(args[0] == null){
                args[0] = "anonymous";
            }
            throw new XMLSchemaException((short) 6187, args);
        }
	return result;
    }

    // constraint checks run only when a pattern facet is set
    public String validateSimpleTypeXMLRepresentation(String value)
	throws XMLSchemaException {

        // With no pattern, only toIntNoValid runs before canonicalization. With a pattern, toInt
        // runs on the raw text and the processed text is returned.
        if(m_pattern == null){
	    value = applyWhiteSpaceFacet(value, 4);
            int val = toIntNoValid(value);
            return toCanonicalRepresentation(val);
        }else{
            this.toInt(value);
	    value = applyWhiteSpaceFacet(value, 4);
	    return value;
        }
    }

    protected XSCSimpleTypeDefinition  deriveByRestriction() {
	XSCUnsignedByteTypeDefinition derived =
	    new XSCUnsignedByteTypeDefinition();
        derived.clone(this);
	derived.m_basetype = this;
	derived.m_primitiveTypeDefinition = m_baseTypeInstance;
	derived.m_derivedByUser = true;
	derived.m_maxfacetInfo = true;
	derived.m_minfacetInfo = true;
	// The min/max facet info flags are handed to the derived copy and cleared here, so only the
	// newest restriction keeps them.
	m_maxfacetInfo = false;
	m_minfacetInfo = false;
	return derived;
    }
	
    /**
     * Built-in types answer 44; user-derived types defer to their base chain.
     */
    public int getBuiltInType(){
        if(isBuiltIn()){
            return 44;
        }else{
            return getBaseTypeDefinition().getBuiltInType();
        }
    }

}
