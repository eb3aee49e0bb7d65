package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.util.NullIterator;
import com.belnonex.xml.xbrl.xwand.rendering.model.NamespaceDeclarationProvider;

import java.util.Iterator;

/**
* Empty implementation of NamespaceDeclarationProvider interface.
* There is not any registered namespace.
*/
public class EmptyNamespaceDeclarationProvider implements NamespaceDeclarationProvider {

    /**
     * Shared stateless instance. The private constructor makes it the only one.
     */
    public static final EmptyNamespaceDeclarationProvider INSTANCE = new EmptyNamespaceDeclarationProvider();
    private EmptyNamespaceDeclarationProvider() {}

    /**
     * Returns an Iterator over Strings containing all namespace URIs registered in this object
     * @return an Iterator object
     */
    public Iterator getNamespaceURIs() {
        // An empty iterator, so callers see no registered namespace.
        return NullIterator.INSTANCE;
    }

    /**
     * Returns the prefix bound to the specified URI
     * @param namespaceURI URI of namespace declaration
     * @return prefix of the namespace declaration
     */
    public String getPrefix(String namespaceURI) {
        // Returns null for every URI, since nothing is ever registered.
        return null;
    }
}
