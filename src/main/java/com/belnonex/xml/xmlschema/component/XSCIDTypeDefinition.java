package com.belnonex.xml.xmlschema.component;

/**
 * Implementation for ID type of XML Schema.
 * This class is an implementation for XSCNCNameTypeDefinition.
 *
 */

class XSCIDTypeDefinition extends XSCNCNameTypeDefinition {

    // base type for ID
    protected static final XSCSimpleTypeDefinition m_baseTypeInstance =
                          new XSCIDTypeDefinition();

    private FacetCollection m_facetlist = null;

    /**
     * Constructor.
     */
    XSCIDTypeDefinition() {
        setName("ID");
        setTargetNamespace("http://www.w3.org/2001/XMLSchema");
        m_basetype = XSCNCNameTypeDefinition.m_baseTypeInstance;
        // The primitive type is taken from the NCName built-in instance rather than set directly.
        m_primitiveTypeDefinition =
        ((XSCAtomicSimpleTypeDefinition)XSCNCNameTypeDefinition.m_baseTypeInstance).m_primitiveTypeDefinition;
    }

    /**
     * Constructor. (for user)
     */
    public XSCIDTypeDefinition(XSCSchema root) {
        this();
        m_root = root;
    }

    /**
     * FacetCollection set getter.
     */
    public FacetCollection getFacets(){
        // The collection from super is cached here. It is fetched again only when it is null or a
        // setter has set m_facetset.
        if(m_facetlist == null || m_facetset){
            m_facetlist = super.getFacets();
            m_facetset = false;
        }
        return m_facetlist;
    }

    /**
     * Canonical representation.
     * @param value value for target string.
     * @return canonical representation.
     */
    public String toCanonicalRepresentation(String value) throws XMLSchemaException{
        return super.toCanonicalRepresentation(value);
    }

    /**
     * String value.
     * @param value value for target string.
     * @return  String.
     */
    public String toString(String value) throws XMLSchemaException{
        return super.toString(value);
    }

    /**
     * Validate simple type XML representation.
     * @param value value for target string.
     * @return canonical representation.
     */
    public String validateSimpleTypeXMLRepresentation(String value) throws XMLSchemaException{
        // Without patterns, the canonical form is returned. Otherwise toString validates the value
        // and the collapsed input is returned.
        if(m_pattern == null){
            return toCanonicalRepresentation(applyWhiteSpaceFacet(value, m_whiteSpace));
        }else{
            toString(value);
            return applyWhiteSpaceFacet(value, m_whiteSpace);
        }
    }

    /**
     * Derived by restriction.
     * @return XSCSimpleTypeDefinition.
     */
    protected XSCSimpleTypeDefinition deriveByRestriction(){
        XSCIDTypeDefinition type = new XSCIDTypeDefinition();
        type.clone(this);
        type.m_basetype = this;
        // The derived type's primitive is the ID built-in instance, whereas the constructor copies
        // NCName's primitive.
        type.m_primitiveTypeDefinition = m_baseTypeInstance;
        type.m_derivedByUser = true;
        return type;
    }

    /**
     * Built in particle type getter.
     * @return Value of "built in particle".
     */
    public int getBuiltInType() {
        // Only built-in instances report 28. A restriction reports the value of its base chain.
        if (isBuiltIn()) {
            return 28;
        }
        return getBaseTypeDefinition().getBuiltInType();
    }

    int getOrdered() {
        return 3;
    }

    boolean isBounded() {
        return false;
    }

    int getCardinality() {
        if (m_length == -1 && m_maxLength == -1) {
             return 1;
        }
        return 2;
    }

    boolean isNumeric() {
        return false;
    }

    void clone(XSCIDTypeDefinition type) {
        // No fields beyond those of super are copied.
        super.clone(type);
    }
}
