/*
 * Implements the built-in unsignedLong simple type on BigDecimal values, with nonNegativeInteger
 * as its base. Parsing is layered: toDecimalNoValid collapses whitespace and rejects empty or
 * signed text before the parent parser runs, toDecimal adds the pattern, value-facet and
 * enumeration checks, and toLong also requires a Java long range. deriveByRestriction builds
 * user-derived copies whose base is the receiver.
 */
package com.belnonex.xml.xmlschema.component;

import java.math.BigDecimal;

class XSCUnsignedLongTypeDefinition extends XSCNonNegativeIntegerTypeDefinition {

    protected final static XSCSimpleTypeDefinition m_baseTypeInstance
        = new XSCUnsignedLongTypeDefinition();

    XSCUnsignedLongTypeDefinition(){

        setName("unsignedLong");
        setTargetNamespace("http://www.w3.org/2001/XMLSchema");
        m_basetype = XSCNonNegativeIntegerTypeDefinition.m_baseTypeInstance;
        // 2^64 − 1, the largest value an unsigned 64-bit integer can hold.
        m_maxInclusive = new BigDecimal("18446744073709551615");

    }

    public XSCUnsignedLongTypeDefinition(XSCSchema root){

        this();
        m_root = root;

    }

    public String toCanonicalRepresentation(long arg) throws XMLSchemaException{return super.toCanonicalRepresentation(arg);}

    public String toCanonicalRepresentation(int arg) throws XMLSchemaException{return super.toCanonicalRepresentation(arg);}

    public String toCanonicalRepresentation(BigDecimal arg) throws XMLSchemaException{return super.toCanonicalRepresentation(arg);}

    /**
     * A value such as 18446744073709551615, which exceeds Long.MAX_VALUE (9223372036854775807),
     * throws 6174 here even if toDecimal accepts it.
     */
    public long toLong(String arg) throws XMLSchemaException{

        BigDecimal tmp = toDecimal(arg);

        // the value has to fit into a Java long
        if(tmp.compareTo(new BigDecimal(Long.MAX_VALUE)) == 1 || tmp.compareTo(new BigDecimal(-9223372036854775808.0)) == -1){

            String name[] = new String[1];
            name[0] = getName();
            if(name[0] == null) name[0] = "anonymous";
            throw new XMLSchemaException((short) 6174, name);
        }
        return tmp.longValue();

    }

    /**
     * Checks run in this order: whitespace collapse, pattern (only when the static regex flag is
     * on), parse, value facets, then enumeration, so malformed text fails before any facet is
     * consulted.
     */
    public BigDecimal toDecimal(String arg) throws XMLSchemaException{

        String tmp = applyWhiteSpaceFacet(arg, XSCWhiteSpace.COLLAPSE);

        if(XSCSimpleTypeDefinition.m_regexSupport == true)
            checkValidationString(tmp);

        BigDecimal result = toDecimalNoValid(tmp);
        checkValidationValue(result);

        if(isInEnumeration(result) == false){
            String name[] = new String[2];
            name[0] = getName();
            name[1] = "enumeration";
            if(name[0] == null) name[0] = "anonymous";
            throw new XMLSchemaException((short) 6187, name);
        }

        return result;
    }

    /**
     * Collapses whitespace itself, so callers may pass raw text; any leading sign is refused, e.g.
     * " -0 " collapses to "-0" and throws 6174, as do "+5" and an empty string.
     */
    protected BigDecimal toDecimalNoValid(String arg) throws XMLSchemaException{

        String tmp = applyWhiteSpaceFacet(arg, XSCWhiteSpace.COLLAPSE);

        if(tmp.length() == 0 || tmp.charAt(0) == '+' || tmp.charAt(0) == '-'){

            String name[] = new String[1];
            name[0] = getName();
            if(name[0] == null) name[0] = "anonymous";
            throw new XMLSchemaException((short) 6174, name);
        }
        return super.toDecimalNoValid(tmp);

    }

    /**
     * With no pattern facet the text is only parsed, not checked against value facets or
     * enumeration, and its canonical form is returned; with a pattern the full toDecimal
     * validation runs and the collapsed input text is returned as written.
     */
    public String validateSimpleTypeXMLRepresentation(String arg) throws XMLSchemaException{

        if(m_pattern == null)
            return toCanonicalRepresentation(toDecimalNoValid(applyWhiteSpaceFacet(arg, XSCWhiteSpace.COLLAPSE)));

        toDecimal(arg);
        return applyWhiteSpaceFacet(arg, XSCWhiteSpace.COLLAPSE);

    }


    protected XSCSimpleTypeDefinition deriveByRestriction(){

        XSCUnsignedLongTypeDefinition result = new XSCUnsignedLongTypeDefinition();
        result.clone(this);
        result.m_basetype = this;
        result.m_primitiveTypeDefinition = m_baseTypeInstance;
        result.m_derivedByUser = true;
        // Gives the new type the facet-info flags and clears them on this one, so the call changes
        // the receiver as well as building the result.
        result.m_maxfacetInfo = result.m_minfacetInfo = true;
        m_maxfacetInfo = m_minfacetInfo = false;

        return result;

    }

    public int getBuiltInType(){

        if(isBuiltIn() == true){
            return 41;
        }else{
            return getBaseTypeDefinition().getBuiltInType();
        }

    }

    boolean isBounded(){return true;}
    int getCardinality(){return 2;}

}
