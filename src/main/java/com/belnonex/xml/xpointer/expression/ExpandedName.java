package com.belnonex.xml.xpointer.expression;

/**
 * A name with its namespace URI (null for none) and the prefix it was written with.
 * Two expanded names are equal when local name and namespace URI are equal; the prefix does not count.
 */
public class ExpandedName {
    private String localName;
    private String namespaceURI;
    private String prefix;

    public ExpandedName(String localName, String namespaceURI, String prefix) {
        this.localName = localName;
        this.namespaceURI = namespaceURI;
        this.prefix = prefix;
    }

    public String getLocalName() {
        return localName;
    }

    public String getNamespaceURI() {
        return namespaceURI;
    }

    public String getPrefix() {
        return prefix;
    }

    public boolean equals(Object o) {
        if (!(o instanceof ExpandedName)) {
            return false;
        }
        ExpandedName other = (ExpandedName) o;
        if (null == localName ? null != other.localName : !localName.equals(other.localName)) {
            return false;
        }
        return null == namespaceURI ? null == other.namespaceURI : namespaceURI.equals(other.namespaceURI);
    }

    public int hashCode() {
        return (null == localName ? 0 : localName.hashCode()) ^ (null == namespaceURI ? 0 : namespaceURI.hashCode());
    }
}
