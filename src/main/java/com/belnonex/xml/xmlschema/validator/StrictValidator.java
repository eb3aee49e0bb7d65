/*
 * Checks each start tag offered to a strict wildcard. It enforces the upper occurrence bound,
 * tests the namespace with the wildcard and looks the element up in the retriever's schema pool. A
 * found declaration is handed to a new ElementParticleValidator inserted ahead of this one. The
 * bounds, occurrence count, retriever and m_elemDecl are inherited from ElementParticleValidator,
 * and endElement, skipContent and contents return fixed values.
 */
package com.belnonex.xml.xmlschema.validator;

import com.belnonex.xml.xmlschema.component.XMLSchemaComponent;
import com.belnonex.xml.xmlschema.component.XMLSchemaException;
import com.belnonex.xml.xmlschema.component.XSCElementDeclaration;
import com.belnonex.xml.xmlschema.component.XSCWildcard;
import com.belnonex.xml.xmlschema.component.XmlSchemaEventValidator;

class StrictValidator extends ElementParticleValidator {
    XSCWildcard m_wildcard;

    public StrictValidator(int minOccurs, int maxOccurs, XSCWildcard wildcard, DeclRetriever schema) {
        m_minOccurs = minOccurs;
        m_maxOccurs = maxOccurs;
        m_wildcard = wildcard;
        m_retriever = schema;
    }

    public int startElement(String nsURI, String localName) throws XMLSchemaException {
        // -1 means unbounded
        if ((m_maxOccurs != -1) && (m_occurence >= m_maxOccurs)) {
            return 2;
        }

        if (m_wildcard.isInclusive(nsURI)) {
            // The count is raised before the lookup, so an undeclared element still counts, and
            // the first element sees m_occurence as 1.
            m_occurence++;

            XSCElementDeclaration ed = XmlSchemaEventValidator.getElementFromPool(nsURI, localName,m_retriever.m_schema.getSchemaPool());
            if (ed == null) {
                // For an undeclared element on its first occurrence, minOccurs 0 gives 2 and any
                // other minOccurs throws 6203. On later occurrences, 6214 is thrown only while
                // minOccurs exceeds the count: minOccurs 3 at the second element throws, and
                // minOccurs 2 at the second element returns 2.
                if (m_occurence <= 1) {
                    if (m_minOccurs <= 0) {
                        return 2;
                    }

                    final String[] args = new String[]{localName};
                    throw new XMLSchemaException((short) 6203, args);
                } else if (m_minOccurs > m_occurence) {
                    final String[] args = new String[]{localName};
                    throw new XMLSchemaException((short) 6214, args);
                }

                return 2;
            }

            // Bounds 1 and 1 make the delegate cover just this one declared element.
            AbstractEventValidator ev = new ElementParticleValidator(1, 1, ed, m_retriever);
            insertBefore(ev);

            // delegate processing to inserted event validator
            int res = ev.startElement(nsURI, localName);

            // A result of 2 from the delegate triggers removeBefore, which pairs with the
            // insertBefore above; the delegate's result is passed back unchanged.
            if (res == 2) {
                removeBefore();
            }
            return res;
        } else {
            // the element is not matched with the wildcard.
            if (m_minOccurs > m_occurence) {
                final String[] args = new String[]{localName};
                throw new XMLSchemaException((short) 6214, args);
            }

            return 2;
        }
    }

    public int endElement(String nsURI, String localName) throws XMLSchemaException {
        return 1;
    }

    public int skipContent() throws XMLSchemaException {
        return 1;
    }

    public boolean contents(char[] ch, int offset, int length) throws XMLSchemaException {
        return false;
    }

    public XMLSchemaComponent getContributeSchemaComponent() {
        return m_elemDecl;
    }
}
