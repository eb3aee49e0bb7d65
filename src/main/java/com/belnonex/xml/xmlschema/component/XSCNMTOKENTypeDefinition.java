/*
 * Represents the built-in NMTOKEN simple type, restricting token. Both conversion paths first run
 * the token type's own processing, then require the resulting text to be a valid NMTOKEN, throwing
 * 6188 with the type name, or "anonymous", otherwise. Restrictions keep the built-in NMTOKEN as
 * their primitive type.
 */
package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.parser.lex.FiXmlStringType;

class XSCNMTOKENTypeDefinition
    extends XSCTokenTypeDefinition
{
    protected static final XSCSimpleTypeDefinition m_baseTypeInstance = new XSCNMTOKENTypeDefinition();

    // Constructor
    XSCNMTOKENTypeDefinition()
    {
        super();
        setName("NMTOKEN");
        setTargetNamespace("http://www.w3.org/2001/XMLSchema");
        // Restricts the built-in token type.
        m_basetype = XSCTokenTypeDefinition.m_baseTypeInstance;
    }

    // Constructor
    public XSCNMTOKENTypeDefinition(XSCSchema schema)
    {
        this();
        m_root = schema;
    }

    // method from XSCSimpleTypeDefinition ------------------------------------------------------------------------------------

    public String toCanonicalRepresentation(String simpleTypeXML)
        throws XMLSchemaException
    {
        // similar to tokenType
        String result = super.toCanonicalRepresentation(simpleTypeXML);	// throws exception

        // The NMTOKEN check runs on the token-processed result, so the error message shows the
        // normalised text.
        if (false == FiXmlStringType.isNmtoken(result)) {
            String[] args = {getName(), result, "NMTOKEN"};
            if (args[0] == null) {
                args[0] = "anonymous";
            }
            throw new XMLSchemaException((short) 6188, args);
        }

        return result;
    }

    public String toString(String simpleTypeXML)
        throws XMLSchemaException
    {
        // similar to tokenType
        String result = super.toString(simpleTypeXML);	// throws exception

        // The same NMTOKEN check, applied after the token type's toString checks.
        if (false == FiXmlStringType.isNmtoken(result)) {
            String[] args = {getName(), result, "NMTOKEN"};
            if (args[0] == null) {
                args[0] = "anonymous";
            }
            throw new XMLSchemaException((short) 6188, args);
        }

        return result;
    }

    public String validateSimpleTypeXMLRepresentation(String simpleTypeXML)
        throws XMLSchemaException
    {
        // Without a pattern the whitespace-normalised input goes through the canonical path. With
        // a pattern, toString checks are run and the normalised input is returned.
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
        // A restriction copies this type, takes it as its base, keeps the built-in NMTOKEN as
        // primitive and is marked as user-derived.
        XSCNMTOKENTypeDefinition st = new XSCNMTOKENTypeDefinition();
        st.clone(this);
        st.m_basetype = this;
        st.m_primitiveTypeDefinition = m_baseTypeInstance;
        st.m_derivedByUser = true;
        return st;
    }

    // method from XMLSchemaComponent ----------------------------------------------------------------------------------

    public int getBuiltInType()
    {
        // The built-in type reports code 24, and derived types defer to their base chain.
        if (isBuiltIn()) {
            return 24;
        }
        return getBaseTypeDefinition().getBuiltInType();
    }
}
