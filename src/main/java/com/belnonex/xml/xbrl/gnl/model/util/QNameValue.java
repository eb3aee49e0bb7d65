package com.belnonex.xml.xbrl.gnl.model.util;

import com.belnonex.xml.xbrl.util.xwand.common.QName;

/**
 * QName wrapper that also keeps the namespace URI as it was given.
 * <p>An empty namespace URI is normalized to null in the stored QName.
 */
public class QNameValue {
    
    private QName m_qname;

    private String m_namespaceURI;
    
    
    /**
     * Constructor
     * @param qname_ QName object used to store information
     */
    public QNameValue(QName qname_) {
        m_qname = qname_;
        // The namespace is kept as the QName holds it, with no normalization.
        m_namespaceURI = m_qname.getNamespaceURI();
    }
    
    /**
     * Constructor
     * @param namespaceURI_ Namespace URI
     * @param localName_ Local name
     */
    public QNameValue(String namespaceURI_, String localName_) {
        // Example: ("", "a") stores a QName with a null namespace, while m_namespaceURI keeps "".
        m_qname = createQName(namespaceURI_, localName_);
        m_namespaceURI = namespaceURI_;
    }
    
    private QNameValue() {        
    }

    /**
     * @return Namespace URI of the stored QName
     */
    public String getNamespaceURI() {
        // This reads from the stored QName, so an empty namespace given to the string constructor
        // comes back as null.
        return m_qname.getNamespaceURI();
    }
    
    /**
     * @return Local name of the stored QName
     */
    public String getLocalName() {
        return m_qname.getLocalName();
    }

    /**
     * @return The stored QName
     */
    public QName getQName() {
        return m_qname;
    }
    
    public static QName createQName(String namespaceURI_, String localName_) {
        // An empty namespace URI is normalized to null.
        String ns = namespaceURI_;
        // Only the empty string is mapped to null. Whitespace is kept as given.
        if ((ns != null) && (ns.length() == 0)) {
            ns = null;
        }

        return new QName(ns, localName_);
    }
}
