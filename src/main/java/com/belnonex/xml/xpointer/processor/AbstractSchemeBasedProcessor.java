/*
 * Base type for per-scheme processors: each subclass reports the scheme name it is registered
 * under and resolves that scheme's already-unescaped data against a document into a location set.
 * Subclasses share the namespace bindings and properties held here.
 */
package com.belnonex.xml.xpointer.processor;

import com.belnonex.xml.xlink.processor.XLinkProperties;
import com.belnonex.xml.xpointer.expression.NamespaceBindingMap;
import com.belnonex.xml.xpointer.location.LocationSet;
import com.belnonex.xml.xpointer.location.helper.LocationSetImpl;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

abstract class AbstractSchemeBasedProcessor {
    private NamespaceBindingMap namespaceBindingMap;
    private XLinkProperties properties;

    /**
     * The binding map must not be null. Properties may be null and can be replaced later through
     * setProperties.
     */
    public AbstractSchemeBasedProcessor(NamespaceBindingMap namespaceBindingMap, XLinkProperties properties) {
        if (null == namespaceBindingMap) {
            throw new NullPointerException();
        }
        this.namespaceBindingMap = namespaceBindingMap;
        this.properties = properties;
    }

    public abstract String getSchemeName();

    public abstract LocationSet retrieve(String schemeData, Document document, Node fromNode, Node topLevelContext) throws XPointerException;

    protected final NamespaceBindingMap getNamespaceBindingMap() {
        return namespaceBindingMap;
    }

    protected final XLinkProperties getXLinkProperties() {
        return properties;
    }

    public void setProperties(XLinkProperties properties) {
        this.properties = properties;
    }

    /**
     * Shared factory, used by the element processor and by the shorthand path of
     * XPointerProcessor.
     */
    static final LocationSetImpl newLocationSet() {
        return new LocationSetImpl();
    }
}
