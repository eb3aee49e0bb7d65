package com.belnonex.xml.xmlschema.validator;

import com.belnonex.xml.xmlschema.component.XMLSchemaComponent;
import com.belnonex.xml.xmlschema.component.XMLSchemaException;
import com.belnonex.xml.xmlschema.component.XSCWildcard;

/**
 * NullValidator inherits ElementParticleValidator for convenience.
 *   referenced element name is unknown, then skip valication.
 *   E.g.)  <element name="any">
 *            <complexType mixed="true">
 *              <sequence>
 *                <any namespace="##other" processContents="skip"/>
 *              </sequence>
 *            </complexType>
 *          </element>
 *   for any elements that not defined(not known element) within the ##other(otherNamespace).
 *
 */
class NullValidator extends ElementParticleValidator {
    /**
     * Hides the inherited m_elemNest, and every method in this class uses this field. It counts
     * depth inside skipped elements.
     */
    protected int m_elemNest = 0;
    XSCWildcard m_wildcard;

    /** Constructor */
    public NullValidator() {
        m_elemNest = 0;
    }

    /** Constructor */
    public NullValidator(int minOccurs, int maxOccurs, XSCWildcard wildcard) {
	m_minOccurs = minOccurs;
	m_maxOccurs = maxOccurs;
	m_wildcard = wildcard;
    }

    /** Constructor */
    public NullValidator(int minOccurs, int maxOccurs, XSCWildcard wildcard, DeclRetriever retriever) {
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
        // At top level, the occurrence count is checked against maxOccurs (-1 unbounded) before
        // the namespace test.
        if (m_elemNest <= 0) {
            if ((m_maxOccurs == -1) || (m_occurence < m_maxOccurs)) {
                if (m_wildcard.isInclusive(namespaceURI)) {
                    // The whole subtree of an accepted element is skipped: only depth is counted
                    // and the wildcard is recorded.
                    m_elemNest++;
                    m_occurence++;
                    m_retriever.m_wildcard = m_wildcard;
                    return ACCEPT;
                } else {
                    // A namespace outside the wildcard while below minOccurs raises 6214.
                    if (this.m_occurence < m_minOccurs) {
                        String[] msgParams = { localName };
                        throw new XMLSchemaException(
                                        (short) 6214
                                        , msgParams);
                    } else
                        return REJECT;
                }
            }
            return REJECT;
        } else {
            // Nested elements are accepted without any checks.
            m_elemNest++;
            m_retriever.m_wildcard = m_wildcard;
            return ACCEPT;
        }
    }

	/**
     * Receive notice of the end of an element.
     * @param namespaceURI
     * @param localName
     * @exception XMLSchemaException
     */
    public int endElement(String namespaceURI, String localName) throws XMLSchemaException {
        if (--m_elemNest < 0) {
            m_elemNest = 0;
            return REJECT;
        } else
            return ACCEPT;
    }

    public int skipContent() throws XMLSchemaException {
        return ACCEPT;
    }

    public boolean contents(char[] ch, int start, int length) throws XMLSchemaException {
        return false;
    }

    public XMLSchemaComponent getContributeSchemaComponent() {
        // No schema component backs skipped content.
        return null;
    }
}
