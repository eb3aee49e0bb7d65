/*
 * Entry point that resolves pointer text against a DOM document. The constructor registers the
 * xmlns, element and xpointer scheme processors by name; all three share one namespace binding
 * map, and the last two also share one ID index. setProperties pushes properties to every
 * registered processor. retrieve parses the text with Pointer and then either looks up a shorthand
 * ID or tries scheme parts in order, and retrieveNodes and retrieveFirstNode reduce its location
 * set to DOM nodes.
 */
package com.belnonex.xml.xpointer.processor;

import com.belnonex.xml.xlink.dataset.NodeSet;
import com.belnonex.xml.xlink.dataset.helper.NodeSetImpl;
import com.belnonex.xml.xlink.processor.XLinkProperties;
import com.belnonex.xml.xpointer.expression.NamespaceBindingMap;
import com.belnonex.xml.xpointer.location.Location;
import com.belnonex.xml.xpointer.location.LocationSet;
import com.belnonex.xml.xpointer.location.XPNode;
import com.belnonex.xml.xpointer.location.helper.LocationSetImpl;
import com.belnonex.xml.xpointer.location.helper.XPNodeImpl;
import com.belnonex.xml.xpointer.util.IDModeUtility;
import com.belnonex.xml.xpointer.util.IdIndexHash;

import java.util.Enumeration;
import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XPointerProcessor {
    final static String XPTR_KEYWORD_XPOINTER = "xpointer";
    final static int XPTR_KEYWORD_XPOINTER_LENGTH = XPTR_KEYWORD_XPOINTER
            .length();

    final static String XPTR_KEYWORD_XMLNS = "xmlns";
    final static int XPTR_KEYWORD_XMLNS_LENGTH = XPTR_KEYWORD_XMLNS.length();

    private Hashtable schemeBasedProcessors;
    private NamespaceBindingMap namespaceBindingMap;
    private XLinkProperties properties;
    // ID index shared with the element and xpointer scheme processors.
    private IdIndexHash idMap;

    /**
     * The processors are built with null properties, so settings reach them only after
     * setProperties is called.
     */
    public XPointerProcessor() throws XPointerException {
        properties = null;
        schemeBasedProcessors = new Hashtable();
        namespaceBindingMap = new NamespaceBindingMap();
        idMap = new IdIndexHash();
        AbstractSchemeBasedProcessor xmlnsProc = new XMLNSSchemeBasedProcessor(
                namespaceBindingMap, properties);
        schemeBasedProcessors.put(xmlnsProc.getSchemeName(), xmlnsProc);
        AbstractSchemeBasedProcessor elementProc = new ElementSchemeBasedProcessor(
                namespaceBindingMap, properties, idMap);
        schemeBasedProcessors.put(elementProc.getSchemeName(), elementProc);
        AbstractSchemeBasedProcessor xpointerProc = new XPointerSchemeBasedProcessor(
                namespaceBindingMap, properties, idMap);
        schemeBasedProcessors.put(xpointerProc.getSchemeName(), xpointerProc);
    }

    public void setProperties(XLinkProperties props) {
        properties = props;
        Enumeration procs = schemeBasedProcessors.elements();

        while (procs.hasMoreElements()) {
            AbstractSchemeBasedProcessor currProc = (AbstractSchemeBasedProcessor) procs
                    .nextElement();
            currProc.setProperties(props);
        }
    }

    /**
     * Replaces any processor registered under the same scheme name and returns the previous one,
     * or null. The new processor keeps the properties it was built with until setProperties runs
     * again.
     */
    AbstractSchemeBasedProcessor addSchemeBasedProcessor(
            AbstractSchemeBasedProcessor proc) {
        return (AbstractSchemeBasedProcessor) schemeBasedProcessors.put(proc
                .getSchemeName(), proc);
    }

    AbstractSchemeBasedProcessor removeSchemeBasedProcessor(String schemeName) {
        return (AbstractSchemeBasedProcessor) schemeBasedProcessors
                .remove(schemeName);
    }

    Enumeration containsSchemeBased() {
        return schemeBasedProcessors.keys();
    }

    public LocationSet retrieve(String pointerText, Document document,
            Node topLevelContext, Node fromNode) throws XPointerException {
        if (null == document) {
            throw new XPointerException(XPointerException.XPTR_RESOURCE_ERROR,
                    12289);
        }
        // Drops bindings made by xmlns() parts of an earlier pointer, so each pointer sees only
        // its own bindings.
        namespaceBindingMap.clear();
        Pointer pointer = new Pointer(pointerText);
        if (Pointer.POINTER_SCHEMEBASED == pointer.getPointerType()) {
            // Parts are tried left to right. For "xmlns(p=abc) xpointer(//p:x) element(/1)", the
            // xmlns part binds p and throws a sub-resource error, the xpointer part is evaluated
            // next, and element is tried only if that finds nothing. Parts with unregistered
            // scheme names are skipped.
            for (Enumeration parts = pointer.getSchemeBased(); parts
                    .hasMoreElements();) {
                PointerPart part = (PointerPart) parts.nextElement();
                String schemeNameStr = part.getSchemeName();
                String schemeDataStr = part.getSchemeData();
                AbstractSchemeBasedProcessor proc = (AbstractSchemeBasedProcessor) schemeBasedProcessors
                        .get(schemeNameStr);
                if (null != proc) {
                    try {
                        // The scheme processors take fromNode before topLevelContext, the reverse
                        // of this method's parameter order.
                        LocationSet rval = proc.retrieve(schemeDataStr, document, fromNode,
                                topLevelContext);
                        // A null or empty result also moves on to the next part.
                        if (null != rval && 0 != rval.size()) {
                            return rval;
                        }
                    } catch (XPointerException e) {
                        // A sub-resource error lets the next pointer part be tried.
                        if (XPointerException.XPTR_SUBRESOURCE_ERROR != e.type) {
                            throw e;
                        }
                    }
                }
            }
        } else if (Pointer.POINTER_SHORTHAND == pointer.getPointerType()) {
            LocationSetImpl rval = null;
            Element element = null;
            String shorthand = pointer.getShortHand();
            // Loose mode uses the shared ID index. Otherwise the DOM's own getElementById decides,
            // and it finds only attributes the document treats as ID-typed.
            if (IDModeUtility.isIDModeLoose(properties)) {
                element = idMap.getElementById(document, shorthand);
            } else {
                element = document.getElementById(shorthand);
            }

            if (element != null) {
                rval = AbstractSchemeBasedProcessor.newLocationSet();
                rval.addLocation(new XPNodeImpl(element));
                return rval;
            }
        } else {
            throw new XPointerException(XPointerException.XPTR_UNKNOWN_ERROR, 0);
        }
        // Reached when no part produced a non-empty set, or when the shorthand ID was not found.
        throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR,
                8215);
    }

    /**
     * Only node locations are kept and other location types are dropped, so the result can be
     * smaller than the location set or empty.
     */
    public NodeSet retrieveNodes(String pointerText, Document document,
            Node topLevelContext, Node fromNode) throws XPointerException {
        LocationSet locationSet = retrieve(pointerText, document,
                topLevelContext, fromNode);
        NodeSetImpl nodeSet = new NodeSetImpl();
        int size = locationSet.size();
        Location location;
        for (int i = 0; i < size; i++) {
            location = locationSet.getLocation(i);
            if (Location.NODE_LOCATION == location.getLocationType()) {
                nodeSet.add(((XPNode) location).getRawNode());
            }
        }
        return nodeSet;
    }

    /**
     * For a first location that is not a node, the container of its starting point is returned
     * instead.
     */
    public Node retrieveFirstNode(String pointerText, Document document,
            Node topLevelContext, Node fromNode) throws XPointerException {
        Node rval = null;
        LocationSet locationSet = retrieve(pointerText, document,
                topLevelContext, fromNode);
        int size = locationSet.size();
        Location location;
        if (size > 0) {
            location = locationSet.getLocation(0);
            if (Location.NODE_LOCATION == location.getLocationType()) {
                rval = ((XPNode) location).getRawNode();
            } else {
                rval = location.getStartingPoint().getContainer();
            }
        }
        return rval;
    }
}
