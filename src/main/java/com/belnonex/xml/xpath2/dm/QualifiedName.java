/*
 * Adapts a QName returned by the schema validator to the data model's Name. Empty namespace and
 * prefix strings are stored as null, so a no-namespace or unprefixed name has a single form.
 */
package com.belnonex.xml.xpath2.dm;

import com.belnonex.xml.xsc.QName;

/**
 * A name read from a <code>com.belnonex.xml.xsc.QName</code>, as the schema validator
 * returns it for a QName or NOTATION value.
 */
final class QualifiedName extends Name {
    private final String namespace;
    private final String localPart;
    private final String prefix;

    QualifiedName(QName qname) {
        String ns = qname.getNamespace();
        // An empty namespace is no namespace.
        this.namespace = (ns != null && ns.length() == 0) ? null : ns;
        this.localPart = qname.getLocalPart();
        String p = qname.getPrefix();
        this.prefix = (p != null && p.length() == 0) ? null : p;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getLocalPart() {
        return localPart;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getQName() {
        // An unprefixed name is rendered as its local part alone.
        return prefix == null ? localPart : prefix + ":" + localPart;
    }

    /**
     * The prefix is ignored, and an empty namespace on the other name counts as null, so "" and
     * null namespaces compare equal.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof Name))
            return false;
        Name other = (Name)obj;
        if (!localPart.equals(other.getLocalPart()))
            return false;
        String ns = other.getNamespace();
        if (ns != null && ns.length() == 0)
            ns = null;
        return namespace == null ? ns == null : namespace.equals(ns);
    }

    /**
     * Hashing only the local part stays consistent with equals, because equal names always share
     * it.
     */
    public int hashCode() {
        return localPart.hashCode();
    }

    public String toString() {
        return getQName();
    }
}
