/*
 * Wraps a single DOM node as an XPointer location and derives points, ranges, string-values and
 * neighbouring locations from it. Navigation goes through XPathNodeUtility, which skips entity
 * references and treats adjacent text and CDATA nodes as one XPath text node. Indexes here
 * therefore count XPath children or characters of a text group, not raw DOM children. Points are
 * PointImpl instances on the wrapped node or its parent, and ranges are RangeImpl objects whose
 * constructor checks them again. Navigation returns new wrappers, null, or this instance for a
 * document's root.
 */
package com.belnonex.xml.xbrl.xpointer.location.helper;

import com.belnonex.xml.xbrl.xpointer.location.Location;
import com.belnonex.xml.xbrl.xpointer.location.LocationSet;
import com.belnonex.xml.xbrl.xpointer.location.Point;
import com.belnonex.xml.xbrl.xpointer.location.Range;
import com.belnonex.xml.xbrl.xpointer.location.XPNode;
import com.belnonex.xml.xbrl.xpointer.processor.XPointerException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Node(means context node)
 *
 */
public final class XPNodeImpl extends AbstractLocation implements XPNode {
    //////////////////////////////////////////////////////////////////////
    // Instance variables
    //////////////////////////////////////////////////////////////////////
    private Node node;

    //////////////////////////////////////////////////////////////////////
    // Constructors */
    //////////////////////////////////////////////////////////////////////
    /** Constructor */
    private XPNodeImpl(){
        super.type = 1;
        node = null;
    }
    public XPNodeImpl(Node currentNode) {
        super.type = 1;
        node = currentNode;
    }

    public final Point getStartingPoint() throws XPointerException{
        // Only node kinds that can hold a point start at index 0 of the node itself; attributes
        // give 8203, namespace nodes give 8258 and any other kind gives 8202.
        switch(node.getNodeType()){
        case Node.ATTRIBUTE_NODE:
            throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR, 8203);
        case Node.ELEMENT_NODE:
        case Node.DOCUMENT_NODE:
        case Node.TEXT_NODE:
        case Node.CDATA_SECTION_NODE:
        case Node.PROCESSING_INSTRUCTION_NODE:
        case Node.COMMENT_NODE:
            return new PointImpl(node, 0);
        case 13: // namespace node
            throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR, 8258);
        default:
            throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR, 8202);
        }
    }
    public final Point getEndingPoint() throws XPointerException{
        int index = 0;
        // The ending index is the size of the node: its child count, its text-group length or its
        // value length.
        switch(node.getNodeType()){
        case Node.ATTRIBUTE_NODE:
            throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR, 8203);
        case Node.ELEMENT_NODE:
        case Node.DOCUMENT_NODE:
        {
            Node olderNode = node;
            Node curNode = null;
            // Counts children
            curNode = XPathNodeUtility.getXPathFirstChild(olderNode);
            while(null != curNode){
                index++;
                curNode = XPathNodeUtility.getXPathNextSibling(curNode);
            }
            break;
        }
        case Node.TEXT_NODE:
        case Node.CDATA_SECTION_NODE:
        {
            // Sums up the lengths of the text group
            Node olderNode = node;
            Node curNode = olderNode;
            // Adds the lengths of this node and of the text nodes grouped after it; for example,
            // text "ab" followed by CDATA "cd" gives 4.
            while(null != curNode){
                index +=  curNode.getNodeValue().length();
                curNode = XPathNodeUtility.getXPathNextTextInGroup(curNode);
            }
            break;
        }
        case Node.PROCESSING_INSTRUCTION_NODE:
        case Node.COMMENT_NODE:
            // Processing instructions and comments use the length of their value.
            index = node.getNodeValue().length();
            break;
        case 13: // namespace node
            throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR, 8258);
        default:
            throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR, 8202);
        }
        return new PointImpl(node, index);
    }
    public final Range getCoverRange(){
        Point start = null, end = null;
        int index = 0;
        switch(node.getNodeType()){
        case Node.ATTRIBUTE_NODE:
        // Attributes and namespace nodes are covered by a range over the characters of their own
        // value.
        case 13: // namespace node
            start = new PointImpl(node, 0);
            end = new PointImpl(node, node.getNodeValue().length());
            break;
        case Node.DOCUMENT_NODE:
            // A document has no parent, so its cover range spans all of its XPath children.
            start = new PointImpl(node, 0);
            {
                // Counts-up children
                Node olderNode = node;
                Node curNode = XPathNodeUtility.getXPathFirstChild(olderNode);
                while(null != curNode){
                    index++;
                    curNode = XPathNodeUtility.getXPathNextSibling(curNode);
                }
                end = new PointImpl(node, index);
            }
            break;
        default:
        {
            // Any other node is covered by the gap around it in its XPath parent, where index
            // counts the XPath siblings before it; for example, the third child gives start 2 and
            // end 3.
            Node olderNode = XPathNodeUtility.getXPathParentNode(node);
            Node curNode = XPathNodeUtility.getXPathFirstChild(olderNode);
            while(null != curNode && curNode != node){
                index++;
                curNode = XPathNodeUtility.getXPathNextSibling(curNode);
            }
            start = new PointImpl(olderNode, index);
            end = new PointImpl(olderNode, index+1);
            break;
        }
        }

        // Guaranteed: start Point and end Point are valid value
        return new RangeImpl(start, end);
    }
    public final Range getInsideRange() throws XPointerException{
        PointImpl start = new PointImpl(node, 0);
        PointImpl end = null;
        RangeImpl range;
        switch(node.getNodeType()){
        case Node.DOCUMENT_NODE:
        case Node.ELEMENT_NODE:
        case Node.TEXT_NODE:
        case Node.CDATA_SECTION_NODE:
        case Node.PROCESSING_INSTRUCTION_NODE:
        case Node.COMMENT_NODE:
            // Container kinds reuse getEndingPoint for the end of the range.
            range = new RangeImpl(start, getEndingPoint());
            break;
        case Node.ATTRIBUTE_NODE:
        case 13: // namespace node
            // A new effective String-Value Range -------------------
            end = new PointImpl(node, node.getNodeValue().length());
            range = new RangeImpl(start, end);
            break;
        default:
            throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR, 8202);
        }
        return range;
    }
    public final String getStringValue(){
        StringBuffer buf = new StringBuffer(1024);
        // The string-value comes from XPathNodeUtility, which clears the buffer before filling it.
        XPathNodeUtility.getXPathStringValue(node, buf);
        return buf.toString();
    }
    public final String getNamespaceURI(){
        String uri = node.getNamespaceURI();
        // An empty namespace URI is reported as null, the same as having no namespace.
        if(null == uri || 0 == uri.length()){
            return null;
        }
        return uri;
    }
    public final String getLocalPart(){
        return node.getLocalName();
    }
    public final String getQName(){
        return node.getNodeName();
    }
    public final Location getRootLocation(){
        // The root is a new wrapper around the owner document, or this instance when the node is
        // already a document.
        return (node.getNodeType() != Node.DOCUMENT_NODE) ?
            new XPNodeImpl(node.getOwnerDocument()) :
            this;
    }
    public final Location getParentLocation(){
        // A document has no parent location. Other nodes use their XPath parent, which for an
        // attribute is its owner element.
        if(node.getNodeType() == Node.DOCUMENT_NODE){
            return null;
        }else{
            Node parent = XPathNodeUtility.getXPathParentNode(node);
            return (null == parent) ? null : new XPNodeImpl(parent);
        }
    }
    public final LocationSet getAttributeLocations(){
        LocationSet locSet = new LocationSetImpl();
        // Only elements have attribute locations; any other node gets an empty set.
        if(Node.ELEMENT_NODE == node.getNodeType()){
            NamedNodeMap attrs = node.getAttributes();
            if(attrs == null){
                return locSet;
            }
            int size = attrs.getLength();
            for(int i=0; i<size; i++){
                Node attr = attrs.item(i);
                String attrName = attr.getNodeName();
                // namespace declarations are not returned as attributes
                if(attrName.equals("xmlns") || attrName.startsWith("xmlns:"))
                    continue;
                locSet.addLocation(new XPNodeImpl(attr));
            }
        }
        return locSet;
    }
    public final LocationSet getChildLocations(){
        LocationSet locSet = new LocationSetImpl();
        for(Node nd = XPathNodeUtility.getXPathFirstChild(node);
            null != nd;
            nd = XPathNodeUtility.getXPathNextSibling(nd)){
            // Children follow XPath order, with entity references flattened and each text group
            // counted as one child.
            locSet.addLocation(new XPNodeImpl(nd));
        }
        return locSet;
    }
    public final Location getPreviousSiblingLocation() {
        // Siblings are XPath siblings; attributes, namespace nodes and documents have none, so
        // null is returned for them.
        Node nd = XPathNodeUtility.getXPathPreviousSibling(node);
        return null == nd ? null : new XPNodeImpl(nd);
    }
    public final Location getNextSiblingLocation() {
        Node nd = XPathNodeUtility.getXPathNextSibling(node);
        return null == nd ? null : new XPNodeImpl(nd);
    }

    //////////////////////////////////////////////////////////////////////
    // Original methods
    //////////////////////////////////////////////////////////////////////
    /**
     * Gets the raw-node of XPathNode.
     * @return the raw-node.
     */
    public final Node getRawNode() {
        return node;
    }
}
