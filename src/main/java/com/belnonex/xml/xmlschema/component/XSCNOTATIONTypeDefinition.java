/*
 * Represents the built-in NOTATION simple type. It reuses the QName validation it extends, but
 * names anySimpleType as both its base and its primitive type definition. It caches its facet
 * collection and reports code 20 as its base primitive type.
 */
package com.belnonex.xml.xmlschema.component;

class XSCNOTATIONTypeDefinition
    extends XSCQNameTypeDefinition
{
    protected static final XSCSimpleTypeDefinition m_baseTypeInstance = new XSCNOTATIONTypeDefinition();
    /**
     * Facet cache, private to this class, so clones and restrictions start with it empty.
     */
    private FacetCollection m_facetlist = null;

    // Constructor
    XSCNOTATIONTypeDefinition()
    {
        super();
        setName("NOTATION");
        setTargetNamespace("http://www.w3.org/2001/XMLSchema");
        m_basetype = XSCAnySimpleType.m_baseTypeInstance;
        m_primitiveTypeDefinition = XSCAnySimpleType.m_baseTypeInstance;
    }

    // Constructor
    public XSCNOTATIONTypeDefinition(XSCSchema schema)
    {
        this();
        m_root = schema;
    }

    // method from XSCSimpleTypeDefinition --------------------------------------------------------------------------------

    public FacetCollection getFacets()
    {
        // The cache is refreshed on first use or whenever the inherited m_facetset flag is set,
        // and the flag is then cleared. A facet change that does not set the flag leaves a stale
        // collection.
        if (m_facetlist == null || m_facetset == true) {
            m_facetlist = super.getFacets();
            m_facetset = false;
        }
        return m_facetlist;
    }

    public int getBasePrimitiveType()
    {
        // Always returns 20, the same value getBuiltInType reports for the built-in type.
        return 20;
    }

    public String toCanonicalRepresentation(String simpleTypeXML)
        throws XMLSchemaException
    {
        // Conversion is entirely the QName type's.
        return super.toCanonicalRepresentation(simpleTypeXML);
    }

    public String toString(String simpleTypeXML)
        throws XMLSchemaException
    {
        return super.toString(simpleTypeXML);
    }

    public String validateSimpleTypeXMLRepresentation(String simpleTypeXML)
        throws XMLSchemaException
    {
        // Without a pattern the whitespace-normalised input goes through the canonical path. With
        // a pattern, toString checks run and the normalised input is returned.
        if (m_pattern == null) {
            return toCanonicalRepresentation(applyWhiteSpaceFacet(simpleTypeXML, m_whiteSpace));
        }
        else {
            toString(simpleTypeXML);
            return applyWhiteSpaceFacet(simpleTypeXML, m_whiteSpace);
        }
    }

    // method from XSCSimpleTypeDefinition ------------------------------------------------------------------------------------

    protected XSCSimpleTypeDefinition deriveByRestriction()
    {
        // A restriction copies this type, takes it as its base, uses the built-in NOTATION as
        // primitive and is marked as user-derived.
        XSCNOTATIONTypeDefinition st = new XSCNOTATIONTypeDefinition();
        st.clone(this);
        st.m_basetype = this;
        st.m_primitiveTypeDefinition = m_baseTypeInstance;
        st.m_derivedByUser = true;
        return st;
    }

    // method from XMLSchemaComponent ----------------------------------------------------------------------------------

    public int getBuiltInType()
    {
        // The built-in type reports code 20, and derived types defer to their base chain.
        if (isBuiltIn()) {
            return 20;
        }
        return getBaseTypeDefinition().getBuiltInType();
    }

    void clone(XSCNOTATIONTypeDefinition original)
    {
        // Only the superclass state is copied, so the clone's facet cache stays empty until
        // getFacets rebuilds it.
        super.clone(original);
    }
}
