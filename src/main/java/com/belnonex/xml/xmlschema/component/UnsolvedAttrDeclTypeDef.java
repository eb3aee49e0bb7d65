package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.xmlschema.parser.XMLSchemaParser;

import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * This is a deferred binding of an attribute declaration to its named simple type, followed by a
 * check of its default or fixed value against that type.
 */
public class UnsolvedAttrDeclTypeDef extends Unsolved {
    private XSCAttributeDeclaration m_attrDecl = null;

    public UnsolvedAttrDeclTypeDef(XSCAttributeDeclaration decl, String[] qName, Locator locat) {
        m_attrDecl = decl;
        m_namespaceURI = qName[0];
        m_localName = qName[1];
        m_locator = locat;
    }

    public boolean resolve(XSCSchema schema, XMLSchemaParser host) throws SAXException {
        XSCDataTypeDefinition type_decl = schema.getTypeDefinitionVector(m_namespaceURI, m_localName);
        if (type_decl == null)
            type_decl = super.getTypeDefinition(schema);

        // the type definition is not found ... <- schema error #6152 or #6155
        if (type_decl == null) {
            if (m_namespaceURI == null)
                host.OnError((short) 6152, new String[]{m_localName}, m_locator);
            else
                host.OnError((short) 6155, new String[]{m_namespaceURI, m_localName}, m_locator);
            XSCSimpleTypeDefinition unknown = new XSCUnknownSimpleTypeDefinition(schema);
            m_attrDecl.setTypeDefinition(unknown);
            return true;
        }

        // an attribute can't have a complex type ... <- schema error #5914
        if (!type_decl.isSimpleTypeDefinition()) {
            host.OnError((short) 5914, m_locator);
            m_attrDecl.setTypeDefinition(new XSCUnknownSimpleTypeDefinition(schema));
            return true;
        }

        XSCSimpleTypeDefinition simple = (XSCSimpleTypeDefinition) type_decl;
        m_attrDecl.setTypeDefinition(simple);

        // VALIDATION for the "default" or "fixed" value: a local declaration keeps it on its
        // attribute use, a global one on the declaration itself.
        XMLSchemaComponent owner = m_attrDecl.getParent();
        String constraint = (owner instanceof XSCAttributeUse)
            ? ((XSCAttributeUse) owner).getValueConstraintString()
            : m_attrDecl.getValueConstraintString();
        if (constraint == null) {
            return true;
        }
        if (simple.getBuiltInType() == 28) {
            // ID type can't have a default or fixed value ... <- schema error #5902
            host.OnError((short) 5902, m_locator);
            setValueConstraint(owner, 3, null);
            return true;
        }
        try {
            setValueConstraint(owner, (owner instanceof XSCAttributeUse)
                ? ((XSCAttributeUse) owner).getValueConstraintType()
                : m_attrDecl.getValueConstraintType(),
                simple.validateSimpleTypeXMLRepresentation(constraint));
        } catch (XMLSchemaException e) {
            host.OnError((short) 5916, m_locator);
            host.OnError(e.getErrorCode(), e.getMessage(), m_locator);
            setValueConstraint(owner, 3, null);
        }
        return true;
    }

    private void setValueConstraint(XMLSchemaComponent owner, int type, String value) {
        if (owner instanceof XSCAttributeUse) {
            ((XSCAttributeUse) owner).setValueConstraint(type, value);
        } else {
            m_attrDecl.setValueConstraint(type, value);
        }
    }
}
