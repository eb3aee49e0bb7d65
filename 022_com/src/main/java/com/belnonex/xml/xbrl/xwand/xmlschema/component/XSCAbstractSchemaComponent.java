/*
 * Base for schema components that stores the id value and the attributes outside the schema
 * namespace, and holds the NamespaceNameList shared with subclasses.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import org.xml.sax.Attributes;

/** The root of XML Schema Component */
public abstract class XSCAbstractSchemaComponent implements XMLSchemaComponent {

    private String      m_idValue                   = null;
    private Attributes  m_nonSchemaNsAttributes     = null;
    protected final NamespaceNameList namespaceNameList;

    protected XSCAbstractSchemaComponent(NamespaceNameList nnl) {
        namespaceNameList = nnl;
    }

    protected final void setId(String id) {m_idValue = id;}

    public final String getId() {return m_idValue;}

    protected final void setNonSchemaNsAttributes(Attributes attrs) {
        m_nonSchemaNsAttributes = attrs;
    }

    public final Attributes getNonSchemaNsAttributes() {
        return m_nonSchemaNsAttributes;
    }

    /**
     * Returns the value of the first stored attribute matching both local name and URI, where a
     * null URI matches only a null URI. It returns null when localName is null, when no attributes
     * are stored, or when nothing matches.
     */
    public final String getNonSchemaNsAttribute(
            String uri, String localName) {
        if (localName == null) return null;
        int length = (m_nonSchemaNsAttributes == null) ? 0 :
            m_nonSchemaNsAttributes.getLength();
        for (int i = 0; i < length; i++) {
            if (!localName.equals(
                    m_nonSchemaNsAttributes.getLocalName(i))) {
                continue;
            }
            if (uri == null && uri ==
                    m_nonSchemaNsAttributes.getURI(i) ||
                uri != null && uri.equals(
                    m_nonSchemaNsAttributes.getURI(i))) {
                return m_nonSchemaNsAttributes.getValue(i);
            }
        }
        return null;
    }
}
