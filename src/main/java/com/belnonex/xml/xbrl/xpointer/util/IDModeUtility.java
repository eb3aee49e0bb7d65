package com.belnonex.xml.xbrl.xpointer.util;

import com.belnonex.xml.xbrl.xlink.processor.XLinkProperties;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Utility Class for managing ID Mode
 *
 */
public class IDModeUtility {

    /**
     * check wheter current mode is ID-mode loose.
     * @param props Properties
     * @return boolean true if current id-mode is loose
     */
    public static final boolean isIDModeLoose( XLinkProperties props) {
        // Null properties, an absent value, or any value other than exactly "loose"
        // (case-sensitive) means strict mode.
        if( null != props) {
            String mode = (String)props.get( "http://www.belnonex.com/xml/xlink/id-mode");
            if( "loose".equals( mode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Get element which has the corresponding id attribute value with the given id string
     * 
     * @param node     Node to be searched.
     * @param idValue  ID value.
     * @return Element Searched element.
     */
    public static final Element getElementById( Node node, String idValue) {
        // A null or empty ID never matches. This also stops elements that lack the attribute from
        // matching, since DOM getAttribute returns "" for them.
        if( null == idValue || 0 == idValue.length()) return null;
        // This is a depth-first search in document order, so when IDs are duplicated the first
        // element in document order wins. The node itself must not be null.
        if( Node.ELEMENT_NODE == node.getNodeType()) {
            //s Element Node
            Element element = (Element)node;
            String  attrIdValue = element.getAttribute( "id");
            if( idValue.equals( attrIdValue)) {
                return element;
            }
        }
        //s Do recursive search
        NodeList    nodeList = node.getChildNodes();
        int                n = nodeList.getLength();
        Node        aNode    = null;
        for( int i=0; i < n; i++) {
            aNode = nodeList.item( i);
            // Only element children are searched, because text, comments and other node types
            // cannot carry an id attribute.
            if( Node.ELEMENT_NODE == aNode.getNodeType()) {
                Element element = getElementById( aNode, idValue);
                if( null != element) {
                    return element;
                }
            }
        }
        return null;
    }
}
