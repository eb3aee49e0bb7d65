/*
 * Wraps one DOM node as an XPointer location and answers point, range, string-value and navigation
 * queries over the XPath view of the tree. Child counting, sibling steps, parents and text
 * grouping all go through XPathNodeUtility. Through it, entity references and document type nodes
 * are looked through, and adjacent text and CDATA nodes act as one node. A PointImpl pairs a
 * container with an index. The index is a child count for element and document containers, and a
 * character offset for text, comment, processing instruction, attribute and namespace containers.
 */
package com.belnonex.xml.xpointer.location.helper;

import com.belnonex.xml.xpointer.location.Location;
import com.belnonex.xml.xpointer.location.LocationSet;
import com.belnonex.xml.xpointer.location.Point;
import com.belnonex.xml.xpointer.location.Range;
import com.belnonex.xml.xpointer.location.XPNode;
import com.belnonex.xml.xpointer.processor.XPointerException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * This class provides a node-based implementation of the XPNode interface
 * defined in the location data model package.
 */
public final class XPNodeImpl extends AbstractLocation implements XPNode {
    /**
     * Initializes the type of this location.
     */
    {
        // Instance initializer sets the inherited location type before the constructor body runs,
        // so every instance carries it.
        type = 1;
    }

    /**
     * This is a wrapped Raw node object.
     */
    private Node rawNode;

    /**
     * Prohibits default constructor.
     */
    private XPNodeImpl () {}

    /**
     * Constructor.
     */
    public XPNodeImpl (Node rawNode) {
        // Every method dereferences rawNode without checking it, so a null node fails on the first
        // query.
        this.rawNode = rawNode;
    }

    /**
     *
     * @exception XPointerException
     */
    public final Point getStartingPoint() throws XPointerException {
        Point point;
        // Attribute and namespace nodes get no starting point here, although getCoverRange and
        // getInsideRange accept them.
        switch (rawNode.getNodeType()) {
            case Node.ELEMENT_NODE:
            case Node.TEXT_NODE:
            case Node.CDATA_SECTION_NODE:
            case Node.PROCESSING_INSTRUCTION_NODE:
            case Node.COMMENT_NODE:
            case Node.DOCUMENT_NODE:
                point = new PointImpl(rawNode, 0);
                break;
            case Node.ATTRIBUTE_NODE:
                throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR, 8203);
            case 13:    // namespace node
                throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR, 8258);
            default:
                throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR, 8202);
        }
        return point;
    }

    /**
     *
     * @exception XPointerException
     */
    public final Point getEndingPoint() throws XPointerException {
        Point point;
        switch (rawNode.getNodeType()) {
            case Node.ELEMENT_NODE:
            case Node.DOCUMENT_NODE:
            {
                // Counts XPath children, not DOM children: for <a>x<b/>y</a> the children are x, b
                // and y, so the end index is 3; text pulled in from an entity reference next to x
                // would join x and not add one.
                int pointIndex = 0;

                for (Node childDOMNode = XPathNodeUtility.getXPathFirstChild(rawNode); null != childDOMNode;
                                                       childDOMNode = XPathNodeUtility.getXPathNextSibling(childDOMNode)) {
                    ++pointIndex;
                }
                point = new PointImpl (rawNode, pointIndex);
                break;
            }
            case Node.ATTRIBUTE_NODE:
                throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR, 8203);
            case 13:    // namespace node
                throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR, 8258);
            case Node.TEXT_NODE:
            case Node.CDATA_SECTION_NODE:
            {
                // The offset sums the lengths of this node and the rest of its text group, e.g.
                // text "ab" followed by CDATA "cde" gives 5; nodes of the group before rawNode are
                // not counted.
                int pointIndex = 0;
                for (Node nextNode = rawNode; null != nextNode; nextNode = XPathNodeUtility.getXPathNextTextInGroup(nextNode)) {
                    pointIndex += nextNode.getNodeValue().length();
                }
                point = new PointImpl (rawNode, pointIndex);
                break;
            }
            case Node.PROCESSING_INSTRUCTION_NODE:
            case Node.COMMENT_NODE:
                // Comments and processing instructions are addressed by character offset into
                // their value.
                point = new PointImpl (rawNode, rawNode.getNodeValue().length());
                break;
            default:
                    throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR, 8202);
        }
        return point;
    }

    public final Range getCoverRange() {
        PointImpl startPoint;
        Point endPoint;

        // Document nodes cover their own children, attribute and namespace nodes cover their
        // value, and every other node is covered by a one-child range inside its XPath parent.
        switch (rawNode.getNodeType()) {
            case Node.DOCUMENT_NODE:
            {
                startPoint = new PointImpl (rawNode, 0);
                int pointIndex = 0;
                for (Node childDOMNode = XPathNodeUtility.getXPathFirstChild(rawNode); null != childDOMNode;
                                                            childDOMNode = XPathNodeUtility.getXPathNextSibling(childDOMNode)) {
                    ++pointIndex;
                }
                endPoint = new PointImpl (rawNode,pointIndex);
                break;
            }
            case Node.ATTRIBUTE_NODE:
            case 13:    // namespace node
                startPoint = new PointImpl (rawNode, 0);
                endPoint = new PointImpl(rawNode, rawNode.getNodeValue().length());
                break;
            default:
            {
                // Finds the node's position among its parent's XPath children by identity, e.g.
                // the third child gives points 2 and 3 in the parent.
                Node parentDOMNode = XPathNodeUtility.getXPathParentNode(rawNode);
                int startPointIndex = 0;
                Node childDOMNode = XPathNodeUtility.getXPathFirstChild(parentDOMNode);
                while (null != childDOMNode) {
                    if (childDOMNode == rawNode) {
                        break;
                    }
                    ++startPointIndex;
                    childDOMNode = XPathNodeUtility.getXPathNextSibling(childDOMNode);
                }
                startPoint = new PointImpl (parentDOMNode,startPointIndex);
                endPoint = new PointImpl (parentDOMNode, startPointIndex + 1);
                break;
            }
        }
        return new RangeImpl (startPoint, endPoint);
    }

    /**
     *
     * @exception XPointerException
     */
    public final Range getInsideRange() throws XPointerException {
        // The inside range always starts at offset 0 of the node itself, not in its parent.
        PointImpl startPoint = new PointImpl (rawNode, 0);

        Range insideRange;

        switch (rawNode.getNodeType()) {
            case Node.ELEMENT_NODE:
            case Node.TEXT_NODE:
            case Node.CDATA_SECTION_NODE:
            case Node.PROCESSING_INSTRUCTION_NODE:
            case Node.COMMENT_NODE:
            case Node.DOCUMENT_NODE:
                // Reuses getEndingPoint, so the end follows its counting rules (child count or
                // text-group length).
                insideRange = new RangeImpl (startPoint, getEndingPoint());
                break;
            case Node.ATTRIBUTE_NODE:
            case 13:    // namespace node
            {
                Point endPoint = new PointImpl(rawNode, rawNode.getNodeValue().length());
                insideRange = new RangeImpl (startPoint, endPoint);
                break;
            }
            default:
                throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR, 8202);

        }
        return insideRange;
    }

    public final String getStringValue() {
        // getXPathStringValue resets and fills this buffer, joining descendant text for elements
        // and the whole text group for text nodes.
        StringBuffer buffer = new StringBuffer(1024);
        XPathNodeUtility.getXPathStringValue(rawNode, buffer);

        return buffer.toString();
    }

    public final String getNamespaceURI() {
        String result = rawNode.getNamespaceURI();
        // An empty namespace URI is reported as null, so callers only need to test for null.
        if (null == result || 0 == result.length()) {
            return null;
        }

        return result;
    }

    public final String getLocalPart() {
        return rawNode.getLocalName();
    }

    public final String getQName() {
        return rawNode.getNodeName();
    }

    public final Location getRootLocation() {
        // Each call for a non-document node builds a fresh wrapper of the owner document, so
        // results compare equal only by their raw nodes.
        return (rawNode.getNodeType() == Node.DOCUMENT_NODE) ? this : new XPNodeImpl(rawNode.getOwnerDocument());
    }

    public final Location getParentLocation() {
        // A document is the top of the tree and has no parent location.
        if (rawNode.getNodeType() == Node.DOCUMENT_NODE) {
            return null;
        }

        // For attributes and namespace nodes this yields the owning element; entity reference
        // parents are skipped.
        Node parentDOMNode = XPathNodeUtility.getXPathParentNode(rawNode);
        return (null == parentDOMNode) ? null : new XPNodeImpl(parentDOMNode);
    }

    public final LocationSet getAttributeLocations() {
        LocationSet nodeset = new LocationSetImpl ();
        // Only elements carry attributes; every other node type gets an empty set, never null.
        if (Node.ELEMENT_NODE != rawNode.getNodeType()) {
            return nodeset;
        }
        NamedNodeMap attrs = rawNode.getAttributes();
        if (null == attrs) {
            return nodeset;
        }
        int attrsLength = attrs.getLength();
        for (int i = 0; i < attrsLength; ++i) {
            Node curNode = attrs.item(i);

            // namespace declarations are skipped.
            String nodeName = curNode.getNodeName();
            // Declarations are recognised by name alone: "xmlns" or an "xmlns:" prefix is dropped,
            // while a name such as "xmlnsx" is kept.
            if (! nodeName.equals("xmlns") &&
                ! nodeName.startsWith("xmlns:")) {
                nodeset.addLocation(new XPNodeImpl (curNode));
            }
        }
        return nodeset;
    }

    public final LocationSet getChildLocations() {
        LocationSet nodeset = new LocationSetImpl ();
        // Walks XPath children in document order, so a run of adjacent text nodes is added once,
        // through its first node.
        Node curDOMNode = XPathNodeUtility.getXPathFirstChild(rawNode);
        while (null != curDOMNode) {
            nodeset.addLocation (new XPNodeImpl (curDOMNode));
            curDOMNode = XPathNodeUtility.getXPathNextSibling(curDOMNode);
        }

        return nodeset;
    }

    public final Location getPreviousSiblingLocation() {
        // Null at the first child; for text nodes the step skips over the rest of the text group.
        Node previousDOMNode = XPathNodeUtility.getXPathPreviousSibling(rawNode);
        return (null == previousDOMNode) ? null : new XPNodeImpl(previousDOMNode);
    }

    public final Location getNextSiblingLocation() {
        // Null at the last child; for text nodes the step skips over the rest of the text group.
        Node nextDOMNode = XPathNodeUtility.getXPathNextSibling(rawNode);
        return (null == nextDOMNode) ? null : new XPNodeImpl(nextDOMNode);
    }

    /**
     * Get the raw node.
     */
    public final Node getRawNode() {
        // Returns the wrapped node itself, so DOM changes made through it affect this location.
        return rawNode;
    }
}
