package com.belnonex.xml.xbrl.xpointer.processor;

import com.belnonex.xml.xbrl.xlink.processor.XLinkProperties;
import com.belnonex.xml.xbrl.xpointer.expression.NamespaceBindingMap;
import com.belnonex.xml.xbrl.xpointer.location.LocationSet;
import com.belnonex.xml.xbrl.xpointer.location.helper.LocationSetImpl;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Abstract class of the processor for resolving the XPointer scheme.
 */
abstract class AbstractSchemeProcessor {
    /**
     * Kept by reference, not copied, so binds made through a subclass change the caller's map.
     */
    private NamespaceBindingMap namespaceBindingMap;
    private XLinkProperties properties;

    /**
     * Creates a scheme processor with the namespace bindings
     * that are to be used while parsing field designators of the scheme.
     *
     * @param namespaceBindingMap  the namespace bindings
     * @param properties  the current properties pertaining to XLink
     */
    public AbstractSchemeProcessor(NamespaceBindingMap namespaceBindingMap,
                                   XLinkProperties properties) {
        // The bindings are required, so a missing map fails at construction instead of at first
        // use. Properties are not checked and may be null.
        if (null == namespaceBindingMap) {
            throw new NullPointerException();
        }
        this.namespaceBindingMap = namespaceBindingMap;
        this.properties = properties;
    }

    /**
     * Returns the name of the scheme.
     *
     * @return the scheme name
     */
    public abstract String getSchemeName();

    /**
     * Evaluates this scheme and returns the resulting location set.
     *
     * @param field  the field designator for this scheme
     * @param document  the referring document
     * @param node  the arc element node, or null if it does not exist
     * @param point  the XPointer declaration position
     * @return the results of the evaluation in the form of a
     *  location set
     */
    public abstract LocationSet evaluate(String field, Document document, Node node,
                                         Node point)
            throws XPointerException;

    /**
     * Returns the namespace bindings used for parsing field
     * designators of this scheme.
     *
     * @return the namespace bindings
     */
    protected final NamespaceBindingMap getNamespaceBindingMap() {
        return(namespaceBindingMap);
    }

    /**
     * Returns the xlink properties currently being used.
     * @return xlinkproperties
     */
    protected final XLinkProperties getProperties() {
        return(properties);
    }

    /**
     *  Sets xlink properties
     * @param prop  the new xlink properties
     */
    public void setProperties(XLinkProperties prop) {
        // Affects only later evaluate calls. XPointerSchemeProcessor copies the properties into
        // its expression processor at the start of each evaluate.
        this.properties = prop;
    }

    /**
     * Creates a new LocationSet.
     * @return the newly created LocationSet
     */
    static final LocationSetImpl newLocationSet(){
        // Each call returns a new empty set, so results are never shared between evaluations.
        return(new LocationSetImpl());
    }
}
