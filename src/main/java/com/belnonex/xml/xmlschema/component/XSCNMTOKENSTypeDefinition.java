/*
 * Represents the built-in NMTOKENS list type over anySimpleType, whose items are checked as
 * NMTOKEN values by the list base class.
 */
package com.belnonex.xml.xmlschema.component;

class XSCNMTOKENSTypeDefinition
    extends XSCListSimpleTypeDefinition
{
    protected static final XSCSimpleTypeDefinition m_baseTypeInstance = new XSCNMTOKENSTypeDefinition();

    // Constructor
    XSCNMTOKENSTypeDefinition()
    {
        super();
        setName("NMTOKENS");
        setTargetNamespace("http://www.w3.org/2001/XMLSchema");
        m_basetype = XSCAnySimpleType.m_baseTypeInstance;
        m_itemTypeDefinition = XSCNMTOKENTypeDefinition.m_baseTypeInstance;
    }

    // Constructor
    public XSCNMTOKENSTypeDefinition(XSCSchema schema)
    {
        this();
        m_root = schema;
    }

    // method from XSCListSimpleTypeDefinition ---------------------------------------------------------------

    int getEnumerationType()
    {
        return 1;
    }

    // method from XMLSchemaComponent --------------------------------------------------------------------------

    public int getBuiltInType()
    {
        // The built-in type reports code 25, and derived types defer to their base chain.
        if (isBuiltIn()) {
            return 25;
        }
        return getBaseTypeDefinition().getBuiltInType();
    }
}
