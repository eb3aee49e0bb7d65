/*
 * Completes a simple type defined as a list once the schema's type definitions can be looked up.
 * The constructor records the target component, the item type's QName or a pending inline item
 * type, and the final value and annotation. resolve later finds the item type, derives a list type
 * from it, names it and attaches it to the target, then revalidates the target element or
 * attribute declaration. Failures are reported through the parser and replaced by a list of an
 * unknown type or of anySimpleType, and each return path sets m_resolved to 2 and returns true.
 */
package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.xmlschema.parser.XMLSchemaParser;

import java.util.Locale;

import org.xml.sax.Locator;
import org.xml.sax.SAXException;

public class UnsolvedListedSimpleType extends UnsolvedSimpleType {
    /**
     * The component that receives the derived list type through
     * XSCSimpleTypeDefinitionFactory.setSimpleType.
     */
    private XMLSchemaComponent m_target = null;
    /**
     * An inline item type that is still pending; when present it is resolved first and its
     * m_simple is used instead of a QName lookup.
     */
    private UnsolvedSimpleType m_unsolved = null;
    private int m_final = 0;
    private XSCAnnotation m_annotation = null;

    public UnsolvedListedSimpleType(XMLSchemaComponent target, String[] targetQName, String[] itemTypeQName, 
                                   UnsolvedSimpleType unsolved, int finalValue, XSCAnnotation annotation, 
                                   Locator locator) {
        m_target = target;
        m_targetQName = targetQName;
        // With no item QName, the inherited m_namespaceURI and m_localName stay unset. Index 0
        // holds the namespace and index 1 the local name.
        if (itemTypeQName != null) {
            m_namespaceURI = itemTypeQName[0];
            m_localName = itemTypeQName[1];
        }
        this.m_unsolved = unsolved;
        m_final = finalValue;
        m_annotation = annotation;
        m_locator = locator;
    }

    public boolean resolve(XSCSchema schema, XMLSchemaParser parser) throws SAXException {
        if (m_resolved == 2) {
            return true;
        }
        // Marks resolution as in progress before any nested resolve, so a re-entrant call does not
        // take the early return at state 2.
        m_resolved = 1;
        XSCDataTypeDefinition typeDefinition;
        if (m_unsolved == null) {
            typeDefinition = schema.getTypeDefinitionVector(m_namespaceURI, m_localName);
            if (typeDefinition == null) {
                // Falls back to the inherited lookup when the schema's own table has no entry for
                // the QName.
                typeDefinition = super.getTypeDefinition(schema);
            }
        } else {
            // A failed inline item type still yields a list type, built over an unknown type, so
            // the target is never left without one.
            if (!m_unsolved.resolve(schema, parser)) {
                try {
                    m_simple = this.setUnknownSimpleTypeByListing(schema, parser);
                }
                catch (XMLSchemaException e) {
                    parser.OnError(e.getErrorCode(), e.getMessage(), m_locator);
                }
                m_resolved = 2;
                return true;
            }
            typeDefinition = m_unsolved.m_simple;
        }
        if (typeDefinition == null) {
            try {
                // Asks the base class to resolve the named type, then repeats the lookup. An
                // exception is reported twice: first the cause, then any failure of the
                // unknown-type fallback.
                super.resolveBaseType(m_namespaceURI, m_localName, schema, parser);
            }
            catch (XMLSchemaException e) {
                parser.OnError(e.getErrorCode(), e.getMessage(), m_locator);
                try {
                    m_simple = this.setUnknownSimpleTypeByListing(schema, parser);
                }
                catch (XMLSchemaException e1) {
                    parser.OnError(e1.getErrorCode(), e1.getMessage(), m_locator);
                }
                m_resolved = 2;
                return true;
            }
            typeDefinition = schema.getTypeDefinitionVector(m_namespaceURI, m_localName);
        }
        if (typeDefinition == null) {
            if (m_namespaceURI == null) {
                parser.OnError((short) 6152, new String[]{m_localName}, m_locator);
            } else {
                parser.OnError((short) 6155, new String[]{m_namespaceURI, m_localName}, m_locator);
            }
            try {
                m_simple = this.setUnknownSimpleTypeByListing(schema, parser);
            }
            catch (XMLSchemaException e) {
                parser.OnError(e.getErrorCode(), e.getMessage(), m_locator);
            }
            m_resolved = 2;
            return true;
        }
        if (typeDefinition.isComplexTypeDefinition()) {
            parser.OnError((short) 6135, m_locator);
            try {
                m_simple = this.setAnySimpleTypeByListing(parser);
            }
            catch (XMLSchemaException e) {
                parser.OnError(e.getErrorCode(), e.getMessage(), m_locator);
            }
            m_resolved = 2;
            return true;
        }
        // Only variety 3 is rejected here; the item type is replaced by anySimpleType.
        if (((XSCSimpleTypeDefinition)typeDefinition).getVariety() == 3) {
            parser.OnError((short) 6150, m_locator);
            try {
                m_simple = this.setAnySimpleTypeByListing(parser);
            }
            catch (XMLSchemaException e) {
                parser.OnError(e.getErrorCode(), e.getMessage(), m_locator);
            }
            m_resolved = 2;
            return true;
        }
        // A variety of 4 means the type is a union. The first member whose variety is not 2
        // triggers one report, and the loop stops, so several such members still give a single
        // error.
        if (((XSCSimpleTypeDefinition)typeDefinition).getVariety() == 4) {
            XSCSimpleTypeDefinition[] memberTypeDefinitions = null;
            memberTypeDefinitions = ((XSCUnionSimpleTypeDefinition)typeDefinition).getMemberTypeDefinitions();
            for (int i = 0; i < memberTypeDefinitions.length; ++i) {
                if (memberTypeDefinitions[i].getVariety() == 2) continue;
                parser.OnError((short) 6151, m_locator);
                break;
            }
        }
        m_simple = ((XSCSimpleTypeDefinition)typeDefinition).deriveByListing();
        // A null result means the type cannot be listed. Unnamed and unknown types are reported
        // with an empty name argument.
        if (m_simple == null) {
            String name = ((XSCSimpleTypeDefinition)typeDefinition).getName();
            if (name == null || typeDefinition instanceof XSCUnknownSimpleTypeDefinition) {
                parser.OnError((short) 6149, new String[]{""}, m_locator);
            } else {
                if (Locale.getDefault().getLanguage().equals("ja")) {
                    // Under a Japanese default locale the name gets a leading space, for example
                    // "decimal" becomes " decimal" before it is placed in the message.
                    name = new StringBuffer().append(" ").append(name).toString();
                }
                parser.OnError((short) 6149, new String[]{name}, m_locator);
            }
            try {
                m_simple = this.setAnySimpleTypeByListing(parser);
            }
            catch (XMLSchemaException e) {
                parser.OnError(e.getErrorCode(), e.getMessage(), m_locator);
            }
            m_resolved = 2;
            return true;
        }
        // Bit 2 of the item type's final value is only reported; the derivation still goes on.
        if ((((XSCSimpleTypeDefinition)typeDefinition).getFinal() & 2) == 2) {
            parser.OnError((short) 6140, m_locator);
        }
        // A given target QName supplies both namespace and name. Otherwise the type is anonymous
        // and takes the parser context's target namespace.
        if (m_targetQName != null) {
            m_simple.setTargetNamespace(m_targetQName[0]);
            m_simple.setName(m_targetQName[1]);
        } else {
            m_simple.setTargetNamespace(parser.m_context.m_targetNamespace);
            m_simple.setName(null);
        }
        m_simple.setFinal(m_final);
        m_simple.setAnnotation(m_annotation);
        try {
            XSCSimpleTypeDefinitionFactory.setSimpleType(m_target, m_simple);
            // An attribute declaration that belongs to an attribute use is validated through that
            // use, not on its own.
            if (m_target instanceof XSCElementDeclaration) {
                this.validateElementDecl((XSCElementDeclaration)m_target, parser);
            } else if (m_target instanceof XSCAttributeDeclaration) {
                XMLSchemaComponent parent = ((XSCAttributeDeclaration)m_target).getParent();
                if (parent instanceof XSCAttributeUse) {
                    this.validateAttributeUse((XSCAttributeUse)parent, parser);
                } else {
                    this.validateAttributeDecl((XSCAttributeDeclaration)m_target, parser);
                }
            }
        }
        catch (XMLSchemaException e) {
            parser.OnError(e.getErrorCode(), e.getMessage(), m_locator);
        }
        m_resolved = 2;
        return true;
    }

    /**
     * Derives a list from the shared anySimpleType base instance. Unlike the main path, it always
     * takes the namespace from the parser context, even when m_targetQName gives one. It attaches
     * the result to the target before returning it.
     */
    private XSCSimpleTypeDefinition setAnySimpleTypeByListing(XMLSchemaParser parser) throws XMLSchemaException {
        XSCSimpleTypeDefinition definition = XSCAnySimpleType.m_baseTypeInstance.deriveByListing();
        if (definition == null) {
            throw new XMLSchemaException((short) 5893, new String[]{""});
        }
        definition.setName(m_targetQName != null ? m_targetQName[1] : null);
        definition.setTargetNamespace(parser.m_context.m_targetNamespace);
        XSCSimpleTypeDefinitionFactory.setSimpleType(m_target, definition);
        return definition;
    }

    /**
     * Builds a fresh unknown type for this schema and lists it, so the target gets a placeholder
     * type. A null derivation throws code 5893.
     */
    private XSCSimpleTypeDefinition setUnknownSimpleTypeByListing(XSCSchema schema, XMLSchemaParser parser) throws XMLSchemaException {
        XSCSimpleTypeDefinition definition = new XSCUnknownSimpleTypeDefinition(schema);
        definition = definition.deriveByListing();
        if (definition == null) {
            throw new XMLSchemaException((short) 5893, new String[]{""});
        }
        definition.setName(m_targetQName != null ? m_targetQName[1] : null);
        definition.setTargetNamespace(parser.m_context.m_targetNamespace);
        XSCSimpleTypeDefinitionFactory.setSimpleType(m_target, definition);
        return definition;
    }
}
