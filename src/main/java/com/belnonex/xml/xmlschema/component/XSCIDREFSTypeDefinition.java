package com.belnonex.xml.xmlschema.component;

/**
 * Implementation for IDREFS type of XML Schema.
 * This class is an implementation for XSCListSimpleTypeDefinition.
 *
 */

class XSCIDREFSTypeDefinition extends XSCListSimpleTypeDefinition {

    // base type for IDREFS
    protected static final XSCSimpleTypeDefinition m_baseTypeInstance =
                          new XSCIDREFSTypeDefinition();

    /**
     * Constructor.
     */
    XSCIDREFSTypeDefinition() {
        setName("IDREFS");
        setTargetNamespace("http://www.w3.org/2001/XMLSchema");
        // Items of the list are typed by the IDREF built-in instance through m_itemTypeDefinition.
        m_basetype = XSCAnySimpleType.m_baseTypeInstance;
        m_itemTypeDefinition = XSCIDREFTypeDefinition.m_baseTypeInstance;
    }

    /**
     * Constructor. (for user)
     */
    public XSCIDREFSTypeDefinition(XSCSchema root) {
        this();
        m_root = root;
    }

    /**
     * Return enumeration valueType
     */
    int getEnumerationType() {
        return 1;
    }

    /**
     * Built in particle type getter.
     * @return Value of "built in particle".
     */
    public int getBuiltInType() {
        // Only built-in instances report 30. A restriction reports the value of its base chain.
        if (isBuiltIn()) {
            return 30;
        }
        return getBaseTypeDefinition().getBuiltInType();
    }

}
