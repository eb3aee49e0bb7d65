/*
 * Validates a wildcard with lax processing. An element whose namespace the wildcard admits is
 * checked against a global declaration when the schema pool has one: a fresh one-occurrence
 * ElementParticleValidator is created for it and the start tag is delegated to it. Without a
 * declaration, the element is accepted unchecked and only its depth is tracked. Elements from
 * other namespaces are taken only while nested inside such an unchecked element. At the top level
 * they are rejected, or raise an error if minOccurs is still unmet.
 */
package com.belnonex.xml.xmlschema.validator;

import com.belnonex.xml.xmlschema.component.XMLSchemaComponent;
import com.belnonex.xml.xmlschema.component.XMLSchemaException;
import com.belnonex.xml.xmlschema.component.XSCElementDeclaration;
import com.belnonex.xml.xmlschema.component.XSCWildcard;
import com.belnonex.xml.xmlschema.component.XmlSchemaEventValidator;

/**
 * LaxValidator Class
 *   referenced element name is unknown and pool|schema doesn't contains it,
 *   do lax valication.
 *   E.g.)  <element name="any">
 *            <complexType mixed="true">
 *              <sequence>
 *                <any namespace="##other" processContents="lax"/>
 *              </sequence>
 *            </complexType>
 *          </element>
 *   for any elements that not defined(not known element) within the ##other(otherNamespace).
 *
 */
class LaxValidator extends ElementParticleValidator {
    /**
     * The wildcard whose namespace constraint decides which elements this validator takes.
     */
    XSCWildcard m_wildcard;

    /** Constructor */
    public LaxValidator(int minOccurs, int maxOccurs, XSCWildcard wildcard) {
        // The implicit super() call runs the protected constructor, so m_elemDecl stays null.
        m_minOccurs = minOccurs;
        m_maxOccurs = maxOccurs;
        m_wildcard = wildcard;
    }

    /** Constructor */
    public LaxValidator(int minOccurs, int maxOccurs, XSCWildcard wildcard, DeclRetriever retriever) {
        this(minOccurs, maxOccurs, wildcard);
        m_retriever = retriever;
    }

        /**
     * Receive notice of the start of an element.
     * @param namespaceURI
     * @param localName
     * @exception XMLSchemaException
     */
    public int startElement(String namespaceURI, String localName) throws XMLSchemaException {
        // The occurrence limit applies only at the top level. With maxOccurs 1 and one element
        // already counted, a new top-level start tag is rejected, but tags nested inside an
        // accepted element are not capped.
        if ((m_elemNest <= 0) && (m_maxOccurs != -1) && (m_occurence >= m_maxOccurs))
            return REJECT;
        // Tentative count, committed only on the paths that accept.
        int occur = m_occurence;
        if (m_wildcard.isInclusive(namespaceURI)) {
            occur++;
            XSCElementDeclaration elemDecl = XmlSchemaEventValidator.getElementFromPool(namespaceURI
                                                                                        , localName
                                                                                        , m_retriever.m_schema.getSchemaPool());
            // For an element with no declaration, the start tag is rejected when minOccurs is 0
            // and nothing has been counted yet. Otherwise it is accepted unchecked: it is counted
            // only at the top level, the depth goes up, and the wildcard is recorded in the
            // retriever.
            if (elemDecl == null) {
                if ((m_minOccurs <= 0) && (m_occurence <= 0))
                    return REJECT;
                else {
                    if (m_elemNest <= 0)
                        m_occurence = occur;
                    m_elemNest++;
                    m_retriever.m_wildcard = m_wildcard;
                    return ACCEPT;
                }
            }
            // For a declared element, the occurrence is counted and the same start tag is
            // delegated to a new 1..1 element validator, whose verdict is returned.
            m_occurence = occur;
            AbstractEventValidator contentValidator = new ElementParticleValidator(1, 1, elemDecl, m_retriever);
            insertBefore(contentValidator);
            return contentValidator.startElement(namespaceURI, localName);
        } else {
            // A tag outside the wildcard's namespaces that sits inside an accepted unchecked
            // element is treated as part of that element's content.
            if (m_elemNest > 0) {
                m_elemNest++;
                return ACCEPT;
            }
            // At the top level, an element outside the wildcard raises error 6214 while fewer than
            // minOccurs were counted, and is rejected otherwise.
            if (m_occurence < m_minOccurs) {
                String[] msgParams = { localName };
                throw new XMLSchemaException(
                                        (short) 6214
                                        , msgParams);
            } else
                return REJECT;
        }
    }

    /**
     * Receive notice of the end of an element.
     * @param namespaceURI
     * @param localName
     * @exception XMLSchemaException
     */
    public int endElement(String namespaceURI, String localName) throws XMLSchemaException {
        // Same depth clamp as in ElementParticleValidator: going below zero means the end tag
        // belongs to an outer element.
        if (--m_elemNest < 0) {
            m_elemNest = 0;
            return REJECT;
        }
        return ACCEPT;
    }

    public int skipContent() throws XMLSchemaException {
        return ACCEPT;
    }

    public boolean contents(char[] ch, int start, int length) throws XMLSchemaException {
        return false;
    }

    /** @return self m_elemDecl */
    public XMLSchemaComponent getContributeSchemaComponent() {
        return m_elemDecl;
    }
}
