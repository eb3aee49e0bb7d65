package com.belnonex.xml.xbrl.analyzer.gui;

/**
 * List item of QName
 */
public class QNameListItem {
    private String namespaceURI;
    private String local;

    /**
     * Constructor
     * @param namespaceURI namespace URI
     * @param local local part
     */
    public QNameListItem(String namespaceURI, String local) {
        this.namespaceURI = namespaceURI;
        this.local = local;
    }

    /**
     * Get namespace URI.
     * @return namespace URI
     */
    public String getNamespaceURI() {
        return namespaceURI;
    }

    /**
     * Get local part
     * @return local
     */
    public String getLocal() {
        return local;
    }

    public String toString() {
        // This uses Clark notation, e.g. "{ns}item". A null namespace prints as "{null}item".
        return '{' + namespaceURI + '}' + local;
    }
}
