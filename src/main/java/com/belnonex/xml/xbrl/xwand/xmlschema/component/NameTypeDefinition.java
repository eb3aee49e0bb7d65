/*
 * Implements the built-in Name type as a token-derived type whose results must also satisfy
 * FiXmlStringType.isName, otherwise error 6188 is thrown. deriveByRestriction copies this
 * definition into a user-derived type that keeps this instance as its base and Name as its
 * primitive.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.parser.lex.FiXmlStringType;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

class NameTypeDefinition extends TokenSimpleTypeDefinition {
    NameTypeDefinition(final NamespaceNameList nimNameList) {
        this(null, nimNameList);
    }

    public NameTypeDefinition(XSCSchema root, final NamespaceNameList nimNameList) {
        super(nimNameList);
        this.setName("Name");
        this.setTargetNamespace("http://www.w3.org/2001/XMLSchema");
        // The built-in instance uses the shared token type as its base.
        m_basetype = namespaceNameList.tokenTypeInstance;
        m_root = root;
    }

    public XSQName	toCanonicalRepresentation(String base, NamespacePrefixMap map)
    throws XMLSchemaException {
        // The token rules run first; the Name check is then applied to the resulting qualified
        // name.
        XSQName result = super.toCanonicalRepresentation(base, map);
        if (false == FiXmlStringType.isName(result.getQualifiedName())) {
            String messageArg[] = new	String[3];
            messageArg[0] = this.getName();
            messageArg[1] = result.getQualifiedName();
            messageArg[2] = "Name";
            if (messageArg[0] == null) {
                messageArg[0] = "anonymous";
            }
            throw new XMLSchemaException(
                (short) 6188, messageArg);
        }
        return result;
    }

    public String toString(String base) throws XMLSchemaException {
        String result = super.toString(base);
        if (false == FiXmlStringType.isName(result)) {
            String messageArg[] = new	String[3];
            messageArg[0] = this.getName();
            messageArg[1] = result;
            messageArg[2] = "Name";
            if (messageArg[0] == null) {
                messageArg[0] = "anonymous";
            }
            throw new XMLSchemaException(
                (short) 6188, messageArg);
        }
        return result;
    }

    public XSQName	validateSimpleTypeXMLRepresentation(
                                String val, // original value
                                NamespacePrefixMap prefixMap)
                    throws XMLSchemaException {
        // Without patterns, the canonical form is returned. With patterns, toString validates the
        // value and the whitespace-normalized text is returned instead.
        if (m_pattern == null) {
            return toCanonicalRepresentation(applyWhiteSpaceFacet(val,
                                                m_whiteSpace), prefixMap);
        }

        toString(val);
        return XSQName.valueOf(
                    applyWhiteSpaceFacet(val, m_whiteSpace), prefixMap);
    }
    // implements derive by restriction
    protected XSCSimpleTypeDefinition deriveByRestriction() {
        NameTypeDefinition derive = new NameTypeDefinition(namespaceNameList);
        derive.copyFrom(this);
        // Set after copyFrom, so the copy's base is this type and not the one copied from it.
        derive.m_basetype = this;
        derive.m_primitiveTypeDefinition = namespaceNameList.nameTypeInstance;
        derive.m_derivedByUser = true;
        return derive;
    }

    // implements BuiltInType
    public int getBuiltInType() {
        // A type derived by a user reports its base's built-in code, recursing up to a built-in
        // type.
        if (isBuiltIn()) {
            return 26;
        }
        return getBaseTypeDefinition().getBuiltInType();
    }
}
