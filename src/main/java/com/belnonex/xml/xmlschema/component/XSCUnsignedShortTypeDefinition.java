/*
 * Implements the built-in unsignedShort simple type on int values, bounded 0 to 65535, with
 * unsignedInt as its base. toInt collapses whitespace, optionally matches the pattern, parses
 * through toIntNoValid, then checks value facets and enumeration; deriveByRestriction returns
 * user-derived copies whose base is the receiver.
 */
package com.belnonex.xml.xmlschema.component;

class XSCUnsignedShortTypeDefinition extends XSCIntDerivedTypeDefinition {

    protected final static XSCSimpleTypeDefinition m_baseTypeInstance
        = new XSCUnsignedShortTypeDefinition();

    XSCUnsignedShortTypeDefinition(){

        setName("unsignedShort");
        setTargetNamespace("http://www.w3.org/2001/XMLSchema");
        m_basetype = XSCUnsignedIntTypeDefinition.m_baseTypeInstance;
        // 65535 is 2^16 − 1, the unsigned 16-bit maximum.
        m_maxInclusive = 65535;
        m_minInclusive = 0;

    }

    public XSCUnsignedShortTypeDefinition(XSCSchema root){

        this();
        m_root = root;

    }

    public String toCanonicalRepresentation(int arg) throws XMLSchemaException{return super.toCanonicalRepresentation(arg);}

    public int toInt(String arg) throws XMLSchemaException{

        String tmp = applyWhiteSpaceFacet(arg, XSCWhiteSpace.COLLAPSE);

        if(XSCSimpleTypeDefinition.m_regexSupport == true)
            checkValidationString(tmp);

        int result = toIntNoValid(tmp);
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
     * Unlike the unsignedLong variant this does not collapse whitespace, so arg must already be
     * collapsed; both callers here do that, whereas uncollapsed " -5" would pass the sign test
     * because its first character is a space.
     */
    protected int toIntNoValid(String arg) throws XMLSchemaException{

        if(arg.length() == 0 || arg.charAt(0) == '+' || arg.charAt(0) == '-'){

            String name[] = new String[1];
            name[0] = getName();
            if(name[0] == null) name[0] = "anonymous";
            throw new XMLSchemaException((short) 6174, name);
        }
        return super.toIntNoValid(arg);

    }

    /**
     * Without a pattern the text is only parsed and its canonical int form returned; with one,
     * toInt runs every check and the collapsed text is returned unchanged.
     */
    public String validateSimpleTypeXMLRepresentation(String arg) throws XMLSchemaException{

        if(m_pattern == null)
            return toCanonicalRepresentation(toIntNoValid(applyWhiteSpaceFacet(arg, XSCWhiteSpace.COLLAPSE)));

        toInt(arg);
        return applyWhiteSpaceFacet(arg, XSCWhiteSpace.COLLAPSE);

    }


    protected XSCSimpleTypeDefinition deriveByRestriction(){

        XSCUnsignedShortTypeDefinition result = new XSCUnsignedShortTypeDefinition();
        result.clone(this);
        result.m_basetype = this;
        result.m_primitiveTypeDefinition = m_baseTypeInstance;
        result.m_derivedByUser = true;
        result.m_maxfacetInfo = result.m_minfacetInfo = true;
        // Moves the facet-info flags from this type to the new one, changing the receiver.
        m_maxfacetInfo = m_minfacetInfo = false;

        return result;
    }

    public int getBuiltInType(){

        if(isBuiltIn() == true){
            return 43;
        }else{
            return getBaseTypeDefinition().getBuiltInType();
        }

    }

}
