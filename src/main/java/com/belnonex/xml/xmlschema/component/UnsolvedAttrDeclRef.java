/*
 * Binds an attribute use written as a reference to a global attribute declaration, looking first
 * in the schema being built and then in loaded schemas. A missing declaration is reported and
 * replaced by a placeholder declaration with a placeholder simple type. Next the owner's attribute
 * uses are checked for one with the same namespace and local name, and a duplicate use is removed.
 * Last, a default or fixed value is validated against the declaration's type and compared with a
 * fixed value on the declaration.
 */
package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.xmlschema.parser.XMLSchemaParser;

import java.util.Vector;

import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * This is a deferred binding of an attribute use (attribute ref="...") to the global attribute
 * declaration it refers to, followed by the checks of its default or fixed value.
 */
public class UnsolvedAttrDeclRef extends Unsolved {
    /** XSCComplexTypeDefinition or XSCAttributeGroupDefinition holding the attribute use */
    private XMLSchemaComponent m_owner = null;
    private XSCAttributeUse m_attrUse = null;

    /**
     * qName holds the namespace name at index 0 (null for none) and the local name at index 1.
     */
    public UnsolvedAttrDeclRef(XMLSchemaComponent owner, XSCAttributeUse attrUse, String[] qName,
                               XSCComplexTypeDefinition complex, Locator locat) {
        m_owner = owner;
        m_attrUse = attrUse;
        m_namespaceURI = qName[0];
        m_localName = qName[1];
        m_locator = locat;
    }

    public boolean resolve(XSCSchema schema, XMLSchemaParser host) throws SAXException {
        XSCAttributeDeclaration decl = schema.getAttributeDeclarationVector(m_namespaceURI, m_localName);
        if (decl == null)
            decl = super.getAttributeDeclaration(schema);

        // the global attribute declaration is not found ... <- schema error #5911 or #5912
        if (decl == null) {
            // The error code depends on whether the reference has a namespace, and so does the
            // argument list given with it.
            if (m_namespaceURI == null)
                host.OnError((short) 5911, new String[]{m_localName}, m_locator);
            else
                host.OnError((short) 5912, new String[]{m_namespaceURI, m_localName}, m_locator);
            // The placeholder gives later steps a declaration with a name, namespace and type to
            // work with; constraint type 3 with a null value drops any default or fixed value.
            XSCAttributeDeclaration unknown = new XSCUnknownAttributeDeclaration(schema, m_attrUse);
            unknown.setName(m_localName);
            unknown.setTargetNamespace(m_namespaceURI);
            unknown.setTypeDefinition(new XSCUnknownSimpleTypeDefinition(schema));
            m_attrUse.setAttributeDeclaration(unknown);
            m_attrUse.setValueConstraint(3, null);
            return true;
        }

        // the same attribute must not be used twice ... <- schema error #5904 or #5908
        Vector uses = null;
        // Any owner that is neither kind skips the duplicate check.
        if (m_owner instanceof XSCAttributeGroupDefinition) {
            uses = ((XSCAttributeGroupDefinition) m_owner).getAttributeUseVector();
        } else if (m_owner instanceof XSCComplexTypeDefinition) {
            uses = ((XSCComplexTypeDefinition) m_owner).getAttributeUsePairsVector();
        }
        if (uses != null) {
            for (int i = 0; i < uses.size(); i++) {
                XSCAttributeDeclaration other =
                    ((XSCAttributeUse) uses.elementAt(i)).getAttributeDeclaration();
                // Uses whose declaration is still null are skipped, and m_attrUse gets its own
                // declaration only after this loop; namespaces match when both are null or equal.
                if (other == null || !m_localName.equals(other.getName())) {
                    continue;
                }
                String otherURI = other.getTargetNamespace();
                if ((m_namespaceURI == null) ? (otherURI == null) : m_namespaceURI.equals(otherURI)) {
                    if (m_namespaceURI == null)
                        host.OnError((short) 5904, new String[]{m_localName}, m_locator);
                    else
                        host.OnError((short) 5908, new String[]{m_namespaceURI, m_localName}, m_locator);
                    // The later, duplicate use is taken out of the owner's Vector, so only the
                    // earlier use stays.
                    uses.removeElement(m_attrUse);
                    return true;
                }
            }
        }

        m_attrUse.setAttributeDeclaration(decl);

        // VALIDATION for the "default" or "fixed" value of the attribute use
        String constraint = m_attrUse.getValueConstraintString();
        if (constraint != null) {
            XSCSimpleTypeDefinition type = decl.getTypeDefinition();
            if (type != null) {
                // Unlike UnsolvedAttrDeclTypeDef, error 5902 here does not stop validation of the
                // value.
                if (type.getBuiltInType() == 28) {
                    host.OnError((short) 5902, m_locator);
                }
                try {
                    // The stored value is replaced by the string validation returns, and the
                    // constraint type is kept.
                    constraint = type.validateSimpleTypeXMLRepresentation(constraint);
                    m_attrUse.setValueConstraint(m_attrUse.getValueConstraintType(), constraint);
                } catch (XMLSchemaException e) {
                    // A failed value is reported twice, first as 5916 and then as the detailed
                    // error, and is cleared; returning here also skips the fixed-value comparison.
                    host.OnError((short) 5916, m_locator);
                    host.OnError(e.getErrorCode(), e.getMessage(), m_locator);
                    m_attrUse.setValueConstraint(3, null);
                    return true;
                }
            }
            // a fixed value must equal the fixed value of the declaration ... <- schema error #5910
            if (m_attrUse.getValueConstraintType() == XSCAttributeUse.FIXED && decl.getValueConstraintType() == 2
                && !constraint.equals(decl.getValueConstraintString())) {
                // Compared only when the use is fixed and the declaration's constraint type is 2;
                // with a null type the value is compared unvalidated.
                host.OnError((short) 5910, m_locator);
            }
        }
        // Every path returns true, so this class never returns false.
        return true;
    }
}
