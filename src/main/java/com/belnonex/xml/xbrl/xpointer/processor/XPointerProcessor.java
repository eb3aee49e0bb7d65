package com.belnonex.xml.xbrl.xpointer.processor;

import com.belnonex.xml.xbrl.xlink.dataset.NodeSet;
import com.belnonex.xml.xbrl.xlink.dataset.helper.NodeSetImpl;
import com.belnonex.xml.xbrl.xlink.processor.XLinkProperties;
import com.belnonex.xml.xbrl.xpointer.expression.NamespaceBindingMap;
import com.belnonex.xml.xbrl.xpointer.location.Location;
import com.belnonex.xml.xbrl.xpointer.location.LocationSet;
import com.belnonex.xml.xbrl.xpointer.location.XPNode;
import com.belnonex.xml.xbrl.xpointer.location.helper.LocationSetImpl;
import com.belnonex.xml.xbrl.xpointer.location.helper.XPNodeImpl;
import com.belnonex.xml.xbrl.xpointer.util.IDModeUtility;
import com.belnonex.xml.xbrl.xpointer.util.IdIndexHash;
import com.belnonex.xml.xbrl.xpointer.util.XPointerErrorCode;

import java.util.Enumeration;
import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * XPointer Processor.
 */
public class XPointerProcessor {
    /** Hash Table for XPointer scheme names and scheme handlers */
    private Hashtable schemeHandlers  = new Hashtable();

    /** Namespace binding map for URIs and namespace prefixes */
    private NamespaceBindingMap namespaceBindings = new NamespaceBindingMap();

    /** Properties */
    private XLinkProperties properties = null;

    /** ID index cache */
    private IdIndexHash     idIndex    = new IdIndexHash();

    /**
     * XPointer Processor constructor : registers the XPointer Scheme Handlers.
     *
     * @exception XPointerException if an error occurs.
     */
    public XPointerProcessor() throws XPointerException {
        // Handlers are keyed by their scheme name, so a later handler with the same name replaces
        // an earlier one. properties is still null here; setProperties passes real values to every
        // handler afterwards.
        AbstractSchemeProcessor handler;
        handler = new ElementSchemeProcessor( namespaceBindings, properties, idIndex);
        schemeHandlers.put( handler.getSchemeName(), handler);
        handler = new XmlnsSchemeProcessor( namespaceBindings, properties);
        schemeHandlers.put( handler.getSchemeName(), handler);
        handler = new XPointerSchemeProcessor( namespaceBindings, properties, idIndex);
        schemeHandlers.put( handler.getSchemeName(), handler);
    }

    /**
     * Set properties to this processor.
     * This is interface for setting properties
     * used for controling the behavior of processor.
     *
     * @param props XLinkProperties
     */
    public void setProperties( XLinkProperties props) {
        // Kept here as well because shorthand lookups in this class read the ID mode directly.
        properties = props;
        for (Enumeration e = schemeHandlers.elements(); e.hasMoreElements();) {
            ((AbstractSchemeProcessor)e.nextElement()).setProperties( props);
        }
    }


    /**
     * Retrive LocationSet with specified XPointer expression
     *
     * @param  xpointer    Target XPointer expression to be evaluated.
     * @param  document    Document in which the result LocationSet is going to be constructed.
     * @param  docNode     Node within which the XPointer appears as a URI reference.
     * @param  contextNode Context node specified.
     *
     * @return LocationSet belonged to specified document
     *
     * @exception XPointerException if an error occurs.
     */
    public LocationSet retrieve( String xpointer, Document document, Node docNode, Node contextNode)
        throws XPointerException {
        if (null == document) {
            throw new XPointerException(XPointerException.XPTR_RESOURCE_ERROR,
                                        XPointerErrorCode.ERR_NO_DOCUMENT_IS_SPECIFIED);
        }
        // The handlers were built with this same map, so it is cleared on each call to keep prefix
        // bindings from one pointer out of the next.
        namespaceBindings.clear();
        XPointerParser          parser;
        parser = new XPointerParser( xpointer);
        if (2 == parser.getType()) {    //s Multiple scheme dataExpression type
            AbstractSchemeProcessor handler    = null;
            String                  schemeName = null;
            String                  expression = null;
            SchemePart              sExpr      = null;
            LocationSet             ls         = null;
            // Schemes are tried left to right and the first non-empty result wins. Scheme names
            // with no registered handler are skipped silently.
            for (Enumeration schemes = parser.getParts(); schemes.hasMoreElements();) {
                sExpr = (SchemePart)schemes.nextElement();
                schemeName = sExpr.getName();
                expression = sExpr.getValue();
                handler = (AbstractSchemeProcessor)schemeHandlers.get( schemeName);
                if (null != handler) {
                    try {
                        ls = handler.evaluate( expression,
                                               document,
                                               contextNode,
                                               docNode);
                        // A null or empty result falls through to the next scheme. If none
                        // succeeds, control reaches the sub-resource error at the end.
                        if (null != ls && 0 != ls.size()) {
                            return ls;
                        }
                    } catch (XPointerException ignore) {
                        // Only sub-resource errors are absorbed, so the next scheme still gets a
                        // chance. Syntax and resource errors abort the whole evaluation.
                        if (ignore.type != XPointerException.XPTR_SUBRESOURCE_ERROR) {
                            throw ignore;
                        }
                    }
                }
                //e No handler was found
            }                               //e for loop
        } else if (1 == parser.getType()) {
            //s Shorthand pointer type
            String shorthand = parser.getName();
            Location loc = null;
            Element elem = null;
            // Loose mode matches any attribute named "id" through the cached index. Otherwise DOM
            // getElementById is used, which finds only attributes the DOM knows to be of type ID.
            if( IDModeUtility.isIDModeLoose( properties)) {
                elem = idIndex.getElementById( document, shorthand);
            } else {
                elem = document.getElementById( shorthand);
            }
            if (null != elem) {
                LocationSetImpl result;
                result = AbstractSchemeProcessor.newLocationSet();
                loc    = new XPNodeImpl( elem);
                result.addLocation( loc);
                return result;
            }
            //e No corresponding element was found.
        } else {
            //s Unknown pointer type was specified.
            throw new XPointerException( XPointerException.XPTR_UNKNOWN_ERROR, 0);
        }
        // Reached when every scheme gave nothing or no element carries the shorthand ID.
        throw new XPointerException( XPointerException.XPTR_SUBRESOURCE_ERROR,
                                     XPointerErrorCode.ERR_CANNOT_FIND_TARGET);
    }

    /**
     * Retrive the element whose ID matches the given shorthand pointer.
     * 
     * @param shorthand    XPointer Shorthand pointer string.
     * @param document     Resource document which will be searched.
     * @param documentNode XPointer-appeared node.
     * @param contextNode  Context node.
     * 
     * @return NodeSet, or null if no element was found
     */
    public NodeSet retrieveNodesWithShorthand( String  shorthand,
                                               Document   document,
                                               Node        documentNode,
                                               Node      contextNode) {
        // Same lookup as the shorthand branch of retrieve, but a miss returns null instead of
        // throwing. Namespace bindings are left untouched.
        Element elem = null;
        if( IDModeUtility.isIDModeLoose( properties)) {
            elem = idIndex.getElementById( document, shorthand);
        } else {
            elem = document.getElementById( shorthand);
        }
        if( null != elem) {
            NodeSetImpl   nodeSet = new NodeSetImpl();
            nodeSet.add( elem);
            return nodeSet;
        }
        return null;
    }

    /**
     * Retrive the nodes located by the given XPointer expression.
     *
     * @param xpointer     Target XPointer expression to be evaluated.
     * @param document     Document in which the XPointer is evaluated.
     * @param documentNode XPointer-appeared node.
     * @param xbaseNode    Context node.
     *
     * @return           NodeSet belonged to specified document
     *
     * @exception XPointerException if an error occurs.
     */
    public NodeSet retrieveNodes( String      xpointer,
                                  Document    document,
                                  Node  documentNode,
                                  Node  xbaseNode)
        throws XPointerException {
        // Errors from retrieve propagate. Non-node locations are dropped, so the returned set can
        // be empty even though retrieve found something.
        LocationSet   ls = retrieve( xpointer, document, documentNode, xbaseNode);
        NodeSetImpl   ds = new NodeSetImpl();
        int           n  = ls.size();
        Location      l;
        for (int i = 0; i < n; i++) {
            l = ls.getLocation( i);
            //o Consider only NODE Locations
            if (Location.NODE_LOCATION == l.getLocationType()) {
                ds.add( ((XPNode)l).getRawNode());
            }
        }
        return ds;
    }

    /**
     * Retrieve the first node.
     *
     * @param xpointer XPointer
     * @param document Document node
     * @return xPointer Result
     */
    public Node retrieveFirstNode( String       xpointer, 
                                   Document     document, 
                                   Node documentNode, 
                                   Node contextNode)
        throws XPointerException {
        LocationSet   ls = retrieve( xpointer, document, documentNode, contextNode);
        Node          result = null;
        if ( ls.size() > 0) {
            Location l = ls.getLocation(0);
            if( 1 == l.getLocationType()) {
                result = ((XPNode)l).getRawNode();
            } else {
                // A point or range has no node of its own, so the container of its starting point
                // is returned instead.
                result = l.getStartingPoint().getContainer();
            }
        }
        return result;
    }

}
