/*
 * Implements the built-in token type on top of normalizedString, with whitespace mode fixed at 4.
 * A whitespace facet may only restate "collapse", and validation either canonicalizes the
 * processed text or checks it through toString when a pattern is set.
 */
package com.belnonex.xml.xmlschema.component;

class XSCTokenTypeDefinition extends XSCNormalizedStringTypeDefinition {

    protected static final XSCSimpleTypeDefinition m_baseTypeInstance =
	new XSCTokenTypeDefinition();

    XSCTokenTypeDefinition() {
	super();
	setName("token");
	setTargetNamespace("http://www.w3.org/2001/XMLSchema");
	m_basetype = XSCNormalizedStringTypeDefinition.m_baseTypeInstance;
	m_whiteSpace = 4;
    }

    public XSCTokenTypeDefinition(XSCSchema root) {
	this();
        m_root = root;
    }

    void setWhiteSpaceFacet(String value, boolean fixed, XSCAnnotation annotation)
    	throws XMLSchemaException {
	setWhiteSpaceFacet(value, fixed);
	this.m_whiteSpaceAnnotation = annotation;
    }

    /**
     * A null value skips the value check, and any other value except "collapse" throws 6175. Once
     * the facet is fixed, resetting it unfixed throws 5970. m_whiteSpace is never changed here, so
     * it stays 4.
     */
    void setWhiteSpaceFacet(String value, boolean fixed)
	throws XMLSchemaException {
	if(value != null && !(value.trim()).equals("collapse") ){
	    throw new XMLSchemaException((short) 6175);
	}
	if (m_whiteSpaceFixed && fixed == false){
	    throw new XMLSchemaException((short) 5970);
	}
	m_whiteSpaceFixed = fixed;
	m_facetset = true;
    }

    public String toCanonicalRepresentation(String value)
	throws XMLSchemaException {
	return super.toCanonicalRepresentation(value);
    }

    public String toString(String value) throws XMLSchemaException {
	return super.toString(value);
    }

    // Constraint check
    public String validateSimpleTypeXMLRepresentation(String value)
	throws XMLSchemaException {

        // With no pattern, the processed text goes to canonicalization. With a pattern, toString
        // validates the raw value and the processed text is returned.
        if(m_pattern == null){
	    value = applyWhiteSpaceFacet(value, m_whiteSpace);
            return toCanonicalRepresentation(value);
        }else{
            toString(value);
	    value = applyWhiteSpaceFacet(value, m_whiteSpace);
	    return value;
	}
    }

    /**
     * Unlike the other restrictions in this package, this one leaves the min/max facet info flags
     * untouched.
     */
    protected XSCSimpleTypeDefinition deriveByRestriction() {
	XSCTokenTypeDefinition derived =
	    new XSCTokenTypeDefinition();
        derived.clone(this);
	derived.m_basetype = this;
	derived.m_primitiveTypeDefinition = m_baseTypeInstance;
	derived.m_derivedByUser = true;
	return derived;
    }
	
    public int getBuiltInType(){
        if(isBuiltIn()){
            return 22;
        }else{
            return getBaseTypeDefinition().getBuiltInType();
        }
    }
}
