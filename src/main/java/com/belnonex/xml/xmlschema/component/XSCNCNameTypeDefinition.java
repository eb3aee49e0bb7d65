/*
 * Represents the built-in NCName simple type, restricting Name. A value is checked against value
 * facets, enumeration, the whitespace facet and the NCName lexical rules, in an order that depends
 * on the entry point. Failures throw XMLSchemaException 6187 or 6188 with the type name, or
 * "anonymous" for an unnamed type.
 */
package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.parser.lex.FiXmlStringType;

class XSCNCNameTypeDefinition
    extends XSCNameTypeDefinition
{
    /**
     * Shared built-in instance, used as the base of restrictions and as their primitive type.
     */
    protected static final XSCSimpleTypeDefinition m_baseTypeInstance = new XSCNCNameTypeDefinition();

    // Constructor
    XSCNCNameTypeDefinition()
    {
        super();
        setName("NCName");
        setTargetNamespace("http://www.w3.org/2001/XMLSchema");
        m_basetype = XSCNameTypeDefinition.m_baseTypeInstance;
    }

    // Constructor
    public XSCNCNameTypeDefinition(XSCSchema schema)
    {
        this();
        // Binds the built-in definition to a particular schema as its root.
        m_root = schema;
    }

    // method from XSCSimpleTypeDefinition --------------------------------------------------------------------------------

    public String toCanonicalRepresentation(String simpleTypeXML)
        throws XMLSchemaException
    {
        // similar to nameType
        checkValidationValue(simpleTypeXML);	// throws exception

        // Checks run in this order: value facets, enumeration, whitespace normalisation, then the
        // NCName check on the normalised text, which is what gets returned.
        if (!isInEnumeration(simpleTypeXML)) {
            String[] args = {getName(), "enumeration"};
            if (args[0] == null) {
                args[0] = "anonymous";
            }
            throw new XMLSchemaException((short) 6187, args);
        }

        String result = applyWhiteSpaceFacet(simpleTypeXML, m_whiteSpace);

        if (false == FiXmlStringType.isNCName(result)) {
            String[] args = {getName(), result, "NCName"};
            if (args[0] == null) {
                args[0] = "anonymous";
            }
            throw new XMLSchemaException((short) 6188, args);
        }

        return result;
    }

    /**
     * Unlike the canonical path, this normalises whitespace first and then runs string, lexical,
     * value and enumeration checks on the normalised text.
     */
    public String toString(String simpleTypeXML)
        throws XMLSchemaException
    {
        // similar to nameType
        String result = applyWhiteSpaceFacet(simpleTypeXML, m_whiteSpace);
        checkValidationString(result);
        if (false == FiXmlStringType.isNCName(result)) {
            String[] args = {getName(), result, "NCName"};
            if (args[0] == null) {
                args[0] = "anonymous";
            }
            throw new XMLSchemaException((short) 6188, args);
        }
        checkValidationValue(result);

        if (!isInEnumeration(result)) {
            String[] args = {getName(), "enumeration"};
            if (args[0] == null) {
                args[0] = "anonymous";
            }
            throw new XMLSchemaException((short) 6187, args);
        }

        return result;
    }

    public String validateSimpleTypeXMLRepresentation(String simpleTypeXML)
        throws XMLSchemaException
    {
        // Without a pattern the whitespace-normalised input goes through the canonical path. With
        // a pattern the full toString checks run, and the normalised input is returned.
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
        // A restriction copies this type's settings, takes this type as its base, keeps the
        // built-in NCName as primitive and is marked as user-derived.
        XSCNCNameTypeDefinition st = new XSCNCNameTypeDefinition();
        st.clone(this);
        st.m_basetype = this;
        st.m_primitiveTypeDefinition = m_baseTypeInstance;
        st.m_derivedByUser = true;
        return st;
    }

    // method from XMLSchemaComponent ----------------------------------------------------------------------------------

    public int getBuiltInType()
    {
        // The built-in type reports code 27. A derived type asks its base, so the code is found up
        // the base chain.
        if (isBuiltIn()) {
            return 27;
        }
        return getBaseTypeDefinition().getBuiltInType();
    }
}
