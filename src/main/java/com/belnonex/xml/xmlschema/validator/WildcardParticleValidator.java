/*
 * Handles elements allowed by a wildcard particle. Each start tag at nesting depth 1 builds a
 * content validator, picked by the wildcard's processContents mode through
 * ParticleValidatorFactory, then inserts it ahead of this one and forwards the tag. Deeper start
 * tags and character data go to that same content validator, which is created on demand if
 * missing. m_elemNest, shared by startElement and endElement, tracks the depth.
 */
package com.belnonex.xml.xmlschema.validator;

import com.belnonex.xml.xmlschema.component.XMLSchemaComponent;
import com.belnonex.xml.xmlschema.component.XMLSchemaException;
import com.belnonex.xml.xmlschema.component.XSCWildcard;

class WildcardParticleValidator extends ParticleValidator {
    int m_occurence = 0;
    XSCWildcard m_wildcard;
    int m_minOccurs;
    int m_maxOccurs;

    String m_acceptedElemNamespace = null;
    String m_acceptedElemLocalName = null;
    AbstractEventValidator m_contentValidator = null;
    /**
     * Raised by each start tag and lowered by each end tag.
     */
    protected int m_elemNest = 0;

    public WildcardParticleValidator(int minOccours, int maxOccurs, XSCWildcard wildcard) {
        super();
        m_wildcard = wildcard;
        m_occurence = 0;
        m_minOccurs = minOccours;
        m_maxOccurs = maxOccurs;
    }

    public WildcardParticleValidator(int minOccours, int maxOccurs, XSCWildcard wildcard, DeclRetriever schema) {
        this(minOccours, maxOccurs, wildcard);
        m_retriever = schema;
    }

    public int startElement(String nsURI, String localName) throws XMLSchemaException {
        m_elemNest++;
        if (m_elemNest > 1) {
            if (m_contentValidator == null) {
                prepareTypeValidator(nsURI, localName);
            }
            // nested elements are handed to the content validator
            return m_contentValidator.startElement(nsURI, localName);
        } else {
            // Depth 1 always builds a fresh content validator, so each sibling element matched by
            // the wildcard gets its own.
            prepareTypeValidator(nsURI, localName);
            int result = m_contentValidator.startElement(nsURI, localName);
            if (result == 2) {
                removeBefore();
            }
            return result;
        }
    }

    public int endElement(String nsURI, String localName) throws XMLSchemaException {
        // An end tag that takes the depth below zero resets it to 0 and gives 2. For example, one
        // start tag followed by two end tags gives 1 for the first end tag, then 2 for the second.
        if (--m_elemNest < 0) {
            m_elemNest = 0;
            return 2;
        } else {
            return 1;
        }
    }

    public int skipContent() throws XMLSchemaException {
        return 1;
    }

    public boolean contents(char[] ch, int offset, int length) throws XMLSchemaException {
        if (m_contentValidator == null) {
            prepareTypeValidator(m_acceptedElemNamespace, m_acceptedElemLocalName);
        }
        return m_contentValidator.contents(ch, offset, length);
    }

    /**
     * The new validator gets this particle's bounds, wildcard and retriever. nsURI and localName
     * play no part in the choice, and a mode outside 1 to 3 leaves m_contentValidator as it was.
     */
    protected void prepareTypeValidator(String nsURI, String localName) throws XMLSchemaException {
        // process contents: 1 = skip, 2 = lax, 3 = strict
        switch (m_wildcard.getProcessContents()) {
            case 1:
                m_contentValidator = ParticleValidatorFactory.createNullValidator(m_minOccurs, m_maxOccurs, m_wildcard, m_retriever);
                break;
            case 2:
                m_contentValidator = ParticleValidatorFactory.createLaxValidator(m_minOccurs, m_maxOccurs, m_wildcard, m_retriever);
                break;
            case 3:
                m_contentValidator = ParticleValidatorFactory.createStrictValidator(m_minOccurs, m_maxOccurs, m_wildcard, m_retriever);
                break;
            default:
                break;
        }
        insertBefore(m_contentValidator);
    }

    public XMLSchemaComponent getContributeSchemaComponent() {
        return m_wildcard;
    }
}
