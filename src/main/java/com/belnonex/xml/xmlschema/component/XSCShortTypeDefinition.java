/*
 * Defines the built-in short type as a restriction of int, limited to Short.MIN_VALUE through
 * Short.MAX_VALUE (-32768 to 32767), and derives user restrictions from it. m_baseTypeInstance is
 * the shared built-in instance, which derived types take as their primitive type.
 */
package com.belnonex.xml.xmlschema.component;

/**
 * A class to handle the short simpleType definition. <br />
 * 
 * @see XSCSimpleTypeDefinition 
 */
class XSCShortTypeDefinition extends XSCIntDerivedTypeDefinition {

    protected final static XSCSimpleTypeDefinition m_baseTypeInstance = new XSCShortTypeDefinition();
    
    XSCShortTypeDefinition(){
        super();
        setName("short");
        setTargetNamespace("http://www.w3.org/2001/XMLSchema");
        m_basetype = XSCIntTypeDefinition.m_baseTypeInstance;
        m_maxInclusive = Short.MAX_VALUE;
        m_minInclusive = Short.MIN_VALUE;
    }
    
    public XSCShortTypeDefinition( XSCSchema root ){
        this();
        m_root = root;
    }
    
    public String toCanonicalRepresentation(int value) throws XMLSchemaException{
        return( super.toCanonicalRepresentation(value) );
    }
    
    /**
     * Normalizes whitespace and checks the pattern when regex support is on, then parses and
     * applies the value checks. Finally the value must be in the enumeration; the error names the
     * type, or "anonymous" when the type has no name.
     */
    public int toInt(String xmlRepresentation) throws XMLSchemaException{
        xmlRepresentation = applyWhiteSpaceFacet(xmlRepresentation, 4);
        if( m_regexSupport ){
            this.checkValidationString(xmlRepresentation);
        }
        int value = toIntNoValid(xmlRepresentation);
        this.checkValidationValue(value);
        if( ! isInEnumeration(value) ){
            String[] params = new String[]{ getName(), "enumeration" };
            if( params[0] == null )
                params[0] = "anonymous";
            throw new XMLSchemaException( (short) 6187, params );
        }
        return ( value );
    }
    
    public String validateSimpleTypeXMLRepresentation(String xmlRepresentation) throws XMLSchemaException{
        // Without a pattern, the text is only parsed and returned in canonical form, skipping the
        // value and enumeration checks. With a pattern, the full toInt checks run and the
        // whitespace-processed text is returned as written.
        if( m_pattern == null )
            return( toCanonicalRepresentation(toIntNoValid(applyWhiteSpaceFacet(xmlRepresentation, 4))) );
        this.toInt(xmlRepresentation);
        return( applyWhiteSpaceFacet(xmlRepresentation, 4) );
    }
    
    protected XSCSimpleTypeDefinition deriveByRestriction(){
        // The copy takes this type as its base, and the max and min facet flags pass from this
        // type to the copy.
        XSCShortTypeDefinition derived = new XSCShortTypeDefinition();
        derived.clone(this);
        derived.m_basetype = this;
        derived.m_primitiveTypeDefinition = m_baseTypeInstance;
        derived.m_derivedByUser = true;
        derived.m_maxfacetInfo=true;
        derived.m_minfacetInfo=true;
        m_maxfacetInfo=false;
        m_minfacetInfo=false;
        return derived;
    }
    
    public int getBuiltInType(){
        // The built-in short returns its own code. A user-derived type asks its base, which walks
        // up the chain until a built-in type answers.
        if( isBuiltIn() )
            return 38;
        
        return getBaseTypeDefinition().getBuiltInType();
    }
}
