/*
 * Defines the built-in integer type as a restriction of decimal with zero fraction digits, keeping
 * values as BigDecimal. toDecimal runs the full path: whitespace normalization, an optional regex
 * check, toDecimalNoValid, then value and enumeration checks. toInt adds an int range test on that
 * result, and validateSimpleTypeXMLRepresentation picks between a canonical and a
 * pattern-preserving result. The fraction-digits facet accepts only zero.
 */
package com.belnonex.xml.xmlschema.component;

import java.math.BigDecimal;

class XSCIntegerTypeDefinition extends XSCDecimalTypeDefinition {
    protected static final XSCSimpleTypeDefinition m_baseTypeInstance = new XSCIntegerTypeDefinition();

    /**
     * Used for the shared instance; decimal serves as both base and primitive definition, and
     * fraction digits start at 0.
     */
    XSCIntegerTypeDefinition() {
        setName("integer");
        setTargetNamespace("http://www.w3.org/2001/XMLSchema");
        m_basetype = XSCDecimalTypeDefinition.m_baseTypeInstance;
        m_primitiveTypeDefinition  = XSCDecimalTypeDefinition.m_baseTypeInstance;  
        m_fractionDigits           = 0;
    }

    public XSCIntegerTypeDefinition( XSCSchema root ) {
        this();
        m_root = root;
    }


     // Restlet Facets
     // ->FractionDigits
    void setFractionDigitsFacet( String fractionDigits,
                                 boolean fractionDigitsFixed,
                                 XSCAnnotation annotation )
        throws XMLSchemaException
    {   
        setFractionDigitsFacet(fractionDigits, fractionDigitsFixed);

        // The annotation is stored only when the two-argument form returns without throwing.
        m_fractionDigitsAnnotation = annotation;
    }

    void setFractionDigitsFacet( String fractionDigits,
                                 boolean fractionDigitsFixed )
        throws XMLSchemaException
    {    
        //value
        int iValue = 0;
                 
        // The text must be a valid nonNegativeInteger; any failure there, such as "-1" or "abc",
        // is replaced by one error naming the facet and that expected type.
        try{
            iValue = XSCNonNegativeIntegerTypeDefinition.
                      m_baseTypeInstance.toInt(fractionDigits);
        }catch( XMLSchemaException mse ){
            String[] strParam0 = new String[2];
            strParam0[0] = "fractionDigits";
            strParam0[1] = "nonNegativeInteger";
            throw new XMLSchemaException( (short) 6172,
                                          strParam0 );
        }

        // Only a value of 0 gets past these two branches: a fixed facet with a different value
        // fails first, and any nonzero value fails next, so "2" is rejected with the type name
        // even when the facet is not fixed.
        if( m_fractionDigitsFixed && m_fractionDigits != iValue ){
            String[] strParam0 = new String[1];
            strParam0[0] = "fractionDigits";
            throw new XMLSchemaException( (short) 6034,
                                          strParam0 );
        } else if( iValue != 0) {
            String[] strParam0 = new String[1];
            strParam0[0] = this.getName();
            if( strParam0[0] == null ){
                strParam0[0] = "anonymous";
            }

            throw new XMLSchemaException( (short) 6042,
                                          strParam0 );
        } else{
            // fixed
            if( !fractionDigitsFixed && m_fractionDigitsFixed ){
                throw new XMLSchemaException( (short) 5970 );
            }else{
                  m_fractionDigitsFixed = fractionDigitsFixed;
            }
        }
        
        m_facetset          = true;
    }



    /**
     * Both overloads pass straight to the decimal type's formatting.
     */
    public String toCanonicalRepresentation(int iValue)
        throws XMLSchemaException
    {
        return super.toCanonicalRepresentation(iValue);
    }

    
    public String toCanonicalRepresentation(BigDecimal iValue)
        throws XMLSchemaException
    {
        return super.toCanonicalRepresentation(iValue);
    }

    
    public int toInt(String strLexical)
       throws XMLSchemaException
    {
        // Full validation runs first, so pattern, value and enumeration checks apply before the
        // range test.
        BigDecimal iValue = toDecimal(strLexical);

        //valute will be out of range?
        if (iValue.compareTo(new BigDecimal(java.lang.Integer.MAX_VALUE)) == 1 ||
            iValue.compareTo(new BigDecimal(java.lang.Integer.MIN_VALUE)) == -1) {
            String[] strParam0 = new String[1];

            strParam0[0] = this.getName();
            if( strParam0[0] == null ){
                strParam0[0] = "anonymous";
            }

            throw new XMLSchemaException( (short) 6174,
                                          strParam0 );
        }

        return iValue.intValue();
    }


    public BigDecimal toDecimal(String strLexical)
        throws XMLSchemaException
    {
        // Regex checking happens only while the shared flag on the simple type class is set.
        String strValue = applyWhiteSpaceFacet(strLexical, 4);
        if(XSCSimpleTypeDefinition.m_regexSupport){
            checkValidationString(strValue);
        }
        
        BigDecimal iValue = toDecimalNoValid(strValue);
        
        // check Value
        checkValidationValue(iValue);

        // enumerationFacet
        if (!isInEnumeration(iValue)) {
           String[] strParam0 = new String[2];
           
           strParam0[0] = this.getName();
           strParam0[1] = "enumeration";
           if( strParam0[0] == null ){
              strParam0[0] = "anonymous";
           }
           throw new XMLSchemaException( (short) 6187,
                                         strParam0 );
        }
 
        return iValue;
    }


    protected BigDecimal toDecimalNoValid(String strLexical)
        throws XMLSchemaException
    {
        int xp = strLexical.indexOf('.');

        //contain xp -> error
        if (strLexical.length() == 0 || xp != -1){ 
            String[] strParam0 = new String[1];

            strParam0[0] = this.getName();
            if( strParam0[0] == null ){
                strParam0[0] = "anonymous";
            }

            throw new XMLSchemaException( (short) 6174,
                                          strParam0 );
        }

        return super.toDecimalNoValid(strLexical);
    }



    public String validateSimpleTypeXMLRepresentation(String strLexical)
        throws XMLSchemaException
    {
        // Without a pattern the text is only normalized, parsed and rewritten in canonical form;
        // with one, toDecimal runs every check and the normalized lexical text is returned instead
        // of a canonical form.
        if (m_pattern == null) {
           return toCanonicalRepresentation(toDecimalNoValid(applyWhiteSpaceFacet(strLexical, 4)));
        } else {
           toDecimal(strLexical);      //check value(s);
           return applyWhiteSpaceFacet(strLexical, 4);
        }
    }


    protected XSCSimpleTypeDefinition deriveByRestriction() {
        XSCIntegerTypeDefinition  newDef = new XSCIntegerTypeDefinition();
        // The new definition takes this type's state, then gets this type as base and the shared
        // integer instance as primitive definition.
        newDef.clone(this);
        
        newDef.m_basetype                  = this;
        newDef.m_primitiveTypeDefinition   = m_baseTypeInstance;
        newDef.m_derivedByUser             = true;

        // The max/min facet flags move to the new type and are cleared on this one.
        newDef.m_maxfacetInfo              = true;
        newDef.m_minfacetInfo              = true;

        this.m_maxfacetInfo                = false;
        this.m_minfacetInfo                = false;

        return newDef;
    }


    public int getBuiltInType() {
        // A type that is not built in defers to its base type's code.
        if(isBuiltIn()){
            return 33;
        }else{
            return getBaseTypeDefinition().getBuiltInType();
        }
    }

}
