/*
 * Defines the built-in QName simple type over anySimpleType, with whitespace mode fixed at 4.
 * Values go through the string superclass's conversion and must then pass FiXmlStringType.isQName,
 * or they are rejected with the type name, the value and "QName". The facet list is cached and
 * rebuilt after a facet change, and deriveByRestriction yields user-derived copies that share this
 * class's checks.
 */
package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.parser.lex.FiXmlStringType;

class XSCQNameTypeDefinition extends XSCStringDerivedTypeDefinition {

    protected static final XSCSimpleTypeDefinition m_baseTypeInstance = new XSCQNameTypeDefinition();
    /**
     * Private to this class, so clone does not copy it; a clone or derived type builds its own
     * list on its first getFacets call.
     */
    private FacetCollection m_facetlist = null;


    XSCQNameTypeDefinition() {
        super();
        setName("QName");
        setTargetNamespace("http://www.w3.org/2001/XMLSchema");
        m_basetype = XSCAnySimpleType.m_baseTypeInstance;
        m_primitiveTypeDefinition = XSCAnySimpleType.m_baseTypeInstance;
        m_whiteSpace = 4;
    }

    public XSCQNameTypeDefinition(XSCSchema root) {
            this();
            m_root = root;
    }

    /**
     * Rebuilds the cache from the superclass when there is none yet or when m_facetset reports a
     * change, such as a whitespace setter call, then clears the flag.
     */
    public FacetCollection getFacets() {
        if (m_facetlist == null || m_facetset) {
            m_facetlist = super.getFacets();
            m_facetset = false;
        }

        return m_facetlist;
    }

    void setWhiteSpaceFacet(String string, boolean fixedness, XSCAnnotation annotation) throws XMLSchemaException{
        // The annotation is stored only after the setter succeeds, so a rejected value leaves the
        // previous annotation in place.
        setWhiteSpaceFacet(string, fixedness);
        m_whiteSpaceAnnotation = annotation;
    }

    void setWhiteSpaceFacet(String whiteSpace, boolean fixedness) throws XMLSchemaException {


        // Only "collapse", ignoring surrounding spaces, or null is accepted; the stored whitespace
        // mode itself is never changed here.
        if(whiteSpace != null && !whiteSpace.trim().equals("collapse"))
            throw new XMLSchemaException((short)6175);
        
        // A facet already marked fixed cannot be set again as not fixed; a fixed or non-fixed
        // facet may become fixed.
        if(m_whiteSpaceFixed && (fixedness == false))
            throw new XMLSchemaException((short)5970);
        m_whiteSpaceFixed = fixedness;
        
        m_facetset = true;
    }

    public int getBasePrimitiveType() {
        return 19;
    }

    public String toCanonicalRepresentation(String string) throws XMLSchemaException {
        String value = super.toCanonicalRepresentation(string);
        // The QName check runs on the superclass's canonical result, not on the raw input.
        if(false == FiXmlStringType.isQName(value)) {
            String[] params = { getName(), value, "QName" };
            if (params[0] == (Object)null) params[0] = "anonymous";
            throw new XMLSchemaException((short)6188, params);
        }
        return value;        
    }

    public String toString(String xsdString) throws XMLSchemaException {
        String value = super.toString(xsdString);
        if(false == FiXmlStringType.isQName(value)) {
            String[] params = { getName(), value, "QName" };
            if (params[0] == (Object)null) params[0] = "anonymous";
            throw new XMLSchemaException((short)6188, params);
        }
        return value;
    }

    public String validateSimpleTypeXMLRepresentation(String string) throws XMLSchemaException {
        String value = "";
        // Without a pattern the whitespace-processed string is canonicalised and QName-checked.
        // With a pattern, toString runs the checks on the raw input and the whitespace-processed
        // string is returned.
        if (m_pattern == null) {
            value = toCanonicalRepresentation(applyWhiteSpaceFacet(string, m_whiteSpace));
        } else {
            toString(string);
            value = applyWhiteSpaceFacet(string, m_whiteSpace);
        }
        return value;
    }

    /**
     * Unlike the integer types, no facet-info flags are touched, so the receiver is left
     * unchanged.
     */
    protected XSCSimpleTypeDefinition deriveByRestriction() {
        XSCQNameTypeDefinition type = new XSCQNameTypeDefinition();
        type.clone(this);
        type.m_basetype = this;
        type.m_primitiveTypeDefinition = m_baseTypeInstance;
        type.m_derivedByUser = true;
        return type;
    }

    /**
     * Built-in instances report 19, the same code getBasePrimitiveType returns; derived ones defer
     * to their base.
     */
    public int getBuiltInType() {
        if (isBuiltIn()) {
           return 19;
        }
        else {
           return getBaseTypeDefinition().getBuiltInType();
        }
    }

    void clone(XSCQNameTypeDefinition sObj) {
        super.clone(sObj);
    }
}
