/*
 * Looks up the namespace bound to a prefix, and the default namespace.
 */
package com.belnonex.xml.xsc;

public interface NamespacePrefixMap {

    public String getNamespace(String prefix);
    public String getDefaultNamespace();
}
