/*
 * Represents an XPointer range as a start point and an end point, which are checked by the public
 * constructor and not reassigned afterwards. The constructor rejects null points. It also rejects
 * points whose containers are of other kinds unless both points share one container, and pairs
 * that isValidOrder refuses. getStringValue builds the text between the points from
 * XPathNodeUtility string-values, and uses appendTextBetween to climb ancestors when the
 * containers differ. Location navigation is delegated to the start point, and a range serves as
 * its own cover and inside range.
 */
package com.belnonex.xml.xbrl.xpointer.location.helper;

import com.belnonex.xml.xbrl.xpointer.location.Location;
import com.belnonex.xml.xbrl.xpointer.location.LocationSet;
import com.belnonex.xml.xbrl.xpointer.location.Point;
import com.belnonex.xml.xbrl.xpointer.location.Range;
import com.belnonex.xml.xbrl.xpointer.processor.XPointerException;

import org.w3c.dom.Node;

/**
 * Range
 *
 */
public final class RangeImpl extends AbstractLocation implements Range {
    //////////////////////////////////////////////////////////////////////
    // Instance variables
    //////////////////////////////////////////////////////////////////////
    /** Starting point */
    private Point startPoint;
    /** Ending point */
    private Point endPoint;

    //////////////////////////////////////////////////////////////////////
    // Constructors */
    //////////////////////////////////////////////////////////////////////
    /** Constructor */
    private RangeImpl() {
        super.type = 3;
        startPoint = null;
        endPoint = null;
    }
    /**
     * A null start gives error 8228 and a null end gives 8226, before any container is read, so
     * both checks must come first.
     */
    public RangeImpl(Point start, Point end) throws XPointerException {
        if (null == start) {
            throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR, 8228);
        }
        if (null == end) {
            throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR, 8226);
        }

        Node startRawNode = start.getContainer();
        Node endRawNode = end.getContainer();

        boolean isValid = false;
        // isValid becomes true when a container is not an element, text, CDATA or document node,
        // for example an attribute or comment container.
        switch(startRawNode.getNodeType()) {
        case Node.ELEMENT_NODE:
        case Node.TEXT_NODE:
        case Node.CDATA_SECTION_NODE:
        case Node.DOCUMENT_NODE:
            break;
        default:
            isValid = true;
        }

        switch(endRawNode.getNodeType()) {
        case Node.ELEMENT_NODE:
        case Node.TEXT_NODE:
        case Node.CDATA_SECTION_NODE:
        case Node.DOCUMENT_NODE:
            break;
        default:
            isValid = true;
        }
        // When either point sits in such a container, both points must share that same container
        // object; otherwise error 8257 is thrown.
        if(isValid && startRawNode != endRawNode) {
            throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR, 8257);
        }
        // Order is checked after the container checks, and the fields are set only once every
        // check has passed.
        if (isValidOrder (start, end) == false) {
            throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR, 8230);
        }
        super.type = 3;
        startPoint = start;
        endPoint = end;
    }

    /**
     * The endpoint accessors ask the stored points for their own starting and ending points rather
     * than returning the fields directly.
     */
    public final Point getStartingPoint() {
        return startPoint.getStartingPoint();
    }
    public final Point getEndingPoint() {
        return endPoint.getEndingPoint();
    }
    /**
     * A range is its own cover range and inside range, so both methods return this instance.
     */
    public final Range getCoverRange() {
        return this;
    }
    public final Range getInsideRange() {
        return this;
    }
    /**
     * Returns the string-value of this range.
     * @return the string-value.
     */
    public final String getStringValue() {
        String ret = "";

        // A collapsed range, where start equals end, has an empty string-value and skips all
        // substring work below.
        if(isCollaspedRange()){
            return ret;
        }

        int startIndex = startPoint.getIndex();
        int endIndex = endPoint.getIndex();
        StringBuffer buf = new StringBuffer(1024);

        // When both points are in one container, the result comes only from that container.
        if(startPoint.getContainer() == endPoint.getContainer()){
            // For a character point, the container's string-value is cut from startIndex to
            // endIndex; for example, text "Hello world" with indices 0 and 5 gives "Hello".
            if(startPoint.isCharacterPoint()){
                XPathNodeUtility.getXPathStringValue(startPoint.getContainer(), buf);
                ret = buf.toString().substring(startIndex, endIndex);
            }else{
                // For a node point, indexes count XPath children, so children startIndex through
                // endIndex-1 are joined (start 1 and end 3 give children 1 and 2). A second buffer
                // is needed because getXPathStringValue clears buf on every call.
                StringBuffer retBuf = new StringBuffer(1024);
                Node nd = XPathNodeUtility.getXPathFirstChild(startPoint.getContainer());
                int i=0;
                for(; null != nd && i<startIndex; i++){
                    nd = XPathNodeUtility.getXPathNextSibling(nd);
                }
                for(; null != nd && i<endIndex; i++){
                    XPathNodeUtility.getXPathStringValue(nd, buf);
                    retBuf.append(buf.toString());
                    nd = XPathNodeUtility.getXPathNextSibling(nd);
                }
                ret = retBuf.toString();
            }

            return ret;
        }

        // startNode != endNode
        // 1. Append start Point's String-Value
        // 2. Append foll-sib's and foll's String-Value
        // 3. Append end Point's String-Value
        StringBuffer retBuf = new StringBuffer(1024);
        Node startNode = startPoint.getContainer();
        Node endNode   = endPoint.getContainer();
        // A point that is not a character point adds the children of its container that follow
        // its index, up to endNode.
        boolean reached = false;
        // For the start part, a character point contributes its container's string-value from
        // startIndex to the end.
        if(startPoint.isCharacterPoint()){
            XPathNodeUtility.getXPathStringValue(startNode, buf);
            retBuf.append(buf.toString().substring(startIndex));
        }else{
            Node nd = XPathNodeUtility.getXPathFirstChild(startNode);
            for(int i=0; null != nd && i<startIndex; i++){
                nd = XPathNodeUtility.getXPathNextSibling(nd);
            }
            // Children are appended until endNode is the next sibling, or until
            // appendStringValueUntil reports that endNode was met inside a child, which sets
            // reached.
            for(; null != nd && nd != endNode && !reached; nd = XPathNodeUtility.getXPathNextSibling(nd)){
                reached = XPathNodeUtility.appendStringValueUntil(nd, endNode, retBuf);
            }
            // reached also covers the case where the sibling walk stopped on endNode itself, so
            // the ancestor climb is skipped.
            reached = reached || nd == endNode;
        }
        // Only when endNode was not found under the start container does appendTextBetween climb
        // ancestors and add their following siblings.
        if(!reached){
            appendTextBetween(startNode, endNode, retBuf);
        }
        // For the end part, a character point adds the prefix of its container's string-value up
        // to endIndex; a node end point adds nothing further here.
        if(endPoint.isCharacterPoint()){
            XPathNodeUtility.getXPathStringValue(endNode, buf);
            retBuf.append(buf.toString().substring(0, endIndex));
        }

        return retBuf.toString();
    }




    //////////////////////////////////////////////////////////////////////
    // Implementation of Location
    //////////////////////////////////////////////////////////////////////
    public final Location getRootLocation(){
        // All Location navigation uses the start point, so a range navigates as if it were its
        // start point.
        return startPoint.getRootLocation();
    }
    public final Location getParentLocation(){
        return startPoint.getParentLocation();
    }
    public LocationSet getAttributeLocations(){
        return startPoint.getAttributeLocations();
    }
    public LocationSet getChildLocations(){
        return startPoint.getChildLocations();
    }
    public Location getPreviousSiblingLocation() {
        return startPoint.getPreviousSiblingLocation();
    }
    public Location getNextSiblingLocation() {
        return startPoint.getNextSiblingLocation();
    }


    //////////////////////////////////////////////////////////////////////
    // Original methods
    //////////////////////////////////////////////////////////////////////
    /**
     * Determines whether the range equals to the specified range.
     * @param rang  the range you want to compare.
     * @return true if the two range equals; false otherwise.
     */
    public final boolean equals(Range rang){

        if(null == rang) return false;

        // Compares the other range's starting and ending points with this range's stored points
        // using Point.equals; a null range is never equal.
        if(rang.getStartingPoint().equals(startPoint) &&
           rang.getEndingPoint().equals(endPoint)){
            return true;
        }else{
            return false;
        }
    }
    /**
     * Determines whether this range is a collasped-range.
     * @return true if this range is a collasped-range; false otherwise.
     */
    public final boolean isCollaspedRange() {
        return startPoint.equals(endPoint);
    }

    /**
     * Determine whether it is a valid order 
     * @param start The start Point
     * @param end   The end Point
     * @return true if it is a valid order; false otherwise
     */
    private boolean isValidOrder(Point start, Point end){
        if (null == start || null == end)
            return false;
        // Ordering uses the nodes the points refer to. Each node's root is the node itself when it
        // is a document, and its owner document otherwise.
        Node n1 = LocationSetImpl.nodeAtPoint(start);
        Node n2 = LocationSetImpl.nodeAtPoint(end);

        Node root1 = null;
        if (Node.DOCUMENT_NODE == n1.getNodeType()) 
            root1 = n1;
        else
            root1 = n1.getOwnerDocument();
        Node root2 = null;
        if (Node.DOCUMENT_NODE == n2.getNodeType()) 
            root2 = n2;
        else
            root2 = n2.getOwnerDocument();

        // Points in different documents have no common order and are rejected.
        if (root1 != root2)
            return false;
        // Any negative result from LocationSetImpl.compareLocations counts as an invalid order;
        // zero and positive results are accepted.
        if (0 > LocationSetImpl.compareLocations(start, end))
            return false;
        else
            return true;
    }
    /**
     * Appends the String-Value of the nodes following 'startNode'
     * until 'endNode' is found. The string-value will be appended
     * to the buffer.
     */
    private void appendTextBetween(Node startNode, Node endNode, StringBuffer retBuf) 
        throws XPointerException {
        // Climbs from startNode toward the document. At each level the siblings after the current
        // node are appended, then the walk moves to the parent, stopping at endNode or at the
        // document node.
        for(Node nd = startNode; nd.getNodeType() != Node.DOCUMENT_NODE && nd != endNode;){
            for(Node sib = XPathNodeUtility.getXPathNextSibling(nd); sib != null && sib != endNode;){
                // A true result means endNode was met inside this sibling, so the text before it
                // is already appended and the walk ends.
                if(XPathNodeUtility.appendStringValueUntil(sib, endNode, retBuf)){
                    return;
                }
                sib = XPathNodeUtility.getXPathNextSibling(sib);
            }
            nd = XPathNodeUtility.getXPathParentNode(nd);
        }
        
        return;
    }
}
