package com.belnonex.xml.xpointer.location.helper;

import com.belnonex.xml.xpointer.location.Location;
import com.belnonex.xml.xpointer.location.LocationSet;
import com.belnonex.xml.xpointer.location.Point;
import com.belnonex.xml.xpointer.location.Range;
import com.belnonex.xml.xpointer.processor.XPointerException;

import org.w3c.dom.Node;

/**
 * One point for starting node, another one for ending node.
 */
public final class RangeImpl extends AbstractLocation implements Range {

    /** Starting point of Range */
    private Point startingPoint = null;

    /** Ending point of Range */
    private Point endingPoint = null;


    /**
     * Constructor for empty Range.
     */
    private RangeImpl() {
        type = RANGE_LOCATION;
        startingPoint = null;
        endingPoint = null;
    }


    /**
     * Constructor for initial range instance.
     * @exception XPointerException
     */
    public RangeImpl(Point start, Point end) throws XPointerException {
        // Null ends are rejected before any container is read.
        if (null == start) {
            throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR, 8228);
        } else if (null == end) {
            throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR, 8226);
        }
        Node startNode = start.getContainer();
        Node endNode = end.getContainer();

        // set when a container is not an element, document or text node
        boolean chflag = false;

        // A range may span two containers only when both are element, document, text or CDATA
        // nodes. If either end lies in another kind of node, such as an attribute or comment, both
        // ends must share that container.
        switch (startNode.getNodeType()) {
        case Node.ELEMENT_NODE:
        case Node.DOCUMENT_NODE:
        case Node.CDATA_SECTION_NODE:
        case Node.TEXT_NODE:
            break;
        default:
            chflag = true;
        }

        switch (endNode.getNodeType()) {
        case Node.ELEMENT_NODE:
        case Node.DOCUMENT_NODE:
        case Node.CDATA_SECTION_NODE:
        case Node.TEXT_NODE:
            break;
        default:
            chflag = true;
        }

        if (chflag == true && (startNode != endNode)) {
            throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR, 8257);
        }
        
        // Both ends must be in the same document, and the start must not come after the end. Equal
        // points are allowed, which gives a collapsed range.
        if (!checkDocumentOrder(start, end)) {
            throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR, 8230);
        }

        type = RANGE_LOCATION;
        startingPoint = start;
        endingPoint = end;
    }


    /**
     */
    public final Point getStartingPoint() {
        // For a PointImpl, getStartingPoint returns the point itself.
        return startingPoint.getStartingPoint();
    }


    /**
     */
    public final Point getEndingPoint() {
        return endingPoint.getEndingPoint();
    }


    /**
     */
    public final Range getCoverRange() {
        // A range is its own cover range and its own inside range.
        return this;
    }


    /**
     */
    public final Range getInsideRange() {
        return this;
    }


    /**
     * Get string value as its type
     */
    public final String getStringValue() {

        String insideString = STR_EMPTY;

        // A collapsed range has empty content, so no string value is read for it.
        if (isCollaspedRange()) {
            return insideString;
        }
        int startPos = startingPoint.getIndex();
        int endPos = endingPoint.getIndex();

        // buffer for string values of nodes
        StringBuffer stringVal = new StringBuffer(1024);

        // if it has same container, the value string are TIC values.
        if (startingPoint.getContainer() == endingPoint.getContainer()) {

            if (startingPoint.isCharacterPoint()) {
                XPathNodeUtility.getXPathStringValue(
                    startingPoint.getContainer(), stringVal);

                // Character indexes select [startPos, endPos) of the container's string value; for
                // example, text "hello" with 1 and 3 gives "el". An index past the value's length
                // makes substring throw StringIndexOutOfBoundsException.
                insideString = stringVal.toString().substring(
                    startPos,
                    endPos);
            } else { // The points are between children of the container.

                StringBuffer buf2 = new StringBuffer(1024);

                // Skip the children before reaching the starting point
                Node descedant = 
                    XPathNodeUtility.getXPathFirstChild(startingPoint.getContainer());
                int cInt = 0;
                while (null != descedant && cInt < startPos) {
                    descedant = XPathNodeUtility.getXPathNextSibling(descedant);
                    cInt++;
                }

                // Get the values of children before reaching the ending point
                while (null != descedant && cInt < endPos) {

                    XPathNodeUtility.getXPathStringValue(descedant, stringVal);

                    buf2.append(stringVal.toString());

                    descedant = XPathNodeUtility.getXPathNextSibling(descedant);
                    cInt++;
                }

                insideString = buf2.toString();
            }

        } else {
            StringBuffer buf2 = new StringBuffer(1024);

            Node stpContainer = startingPoint.getContainer();
            Node endContainer = endingPoint.getContainer();
            boolean reached = false;

            // case 1 : [between]
            if (startingPoint.isCharacterPoint()) {

                // get the values of starting container
                XPathNodeUtility.getXPathStringValue(stpContainer, stringVal);

                // When the start lies in a character container, the text from the start index
                // onward is kept.
                buf2.append(stringVal.toString().substring(
                    startingPoint.getIndex()
                    ));
            } else {
                // collect the children of the starting container after the starting point
                Node child = XPathNodeUtility.getXPathFirstChild(stpContainer);
                for (int cInt = 0; null != child && cInt < startingPoint.getIndex(); cInt++) {
                    child = XPathNodeUtility.getXPathNextSibling(child);
                }
                while (null != child && child != endContainer && !reached) {
                    reached = XPathNodeUtility.getDescendantTextValues(child, endContainer, buf2);
                    child = XPathNodeUtility.getXPathNextSibling(child);
                }
                reached = reached || child == endContainer;
            }

            // get all of the values of container located between those points
            if (!reached) {
                getFollowingString(stpContainer, endContainer, buf2);
            }

            // case 2 : [between]
            if (endingPoint.isCharacterPoint()) {
                XPathNodeUtility.getXPathStringValue(endContainer, stringVal);

                buf2.append(
                    stringVal.toString().substring(
                        0,
                        endingPoint.getIndex()));
            }

            insideString = buf2.toString();

        } // end else

        return insideString;
    }


    /**
     * Return root location of the starting point
     */
    public final Location getRootLocation()
    {
        // Navigation delegates to the starting point, so root, parent, children, attributes and
        // siblings are those of the starting point.
        return startingPoint.getRootLocation();
    }


    /**
     * Return parent location of the starting point
     */
    public final Location getParentLocation()
    {
        return startingPoint.getParentLocation();
    }


    /**
     */
    public LocationSet getAttributeLocations()
    {
        return startingPoint.getAttributeLocations();
    }

    /**
     */
    public LocationSet getChildLocations()
    {
        return startingPoint.getChildLocations();
    }

    public Location getPreviousSiblingLocation()
    {
        return startingPoint.getPreviousSiblingLocation();
    }

    public Location getNextSiblingLocation()
    {
        return startingPoint.getNextSiblingLocation();
    }

    /**
     * Comparing RANGE
     */
    public final boolean equals(Range point) {
        if (null == point) {
            return false;
        }
        // Overloads equals; both ends must match by container identity and index.
        return (
            point.getStartingPoint().equals(startingPoint)
            && point.getEndingPoint().equals(endingPoint)
            );
    }


    /**
     * Check RANGE which is both side colliding each other or not.
     * If both side point is on the same location, then it is true or not.
     */
    public final boolean isCollaspedRange() {

        // True only when both ends have the same container object and the same index.
        return (startingPoint.equals(endingPoint));
    }


    /**
     * Check that both points are in the same document and in document order.
     */
    private boolean checkDocumentOrder(Point pt1, Point pt2) {
        if (null == pt1 || null == pt2) {
            return false;
        }

        // A node that is itself a document has no owner document in DOM, so it is used as it is.
        Node n1 = LocationSetImpl.getCompareNode(pt1);
        Node n2 = LocationSetImpl.getCompareNode(pt2);

        Node doc1 =
            (Node.DOCUMENT_NODE == n1.getNodeType())
            ? n1 : n1.getOwnerDocument();

        Node doc2 =
            (Node.DOCUMENT_NODE == n2.getNodeType())
            ? n2 : n2.getOwnerDocument();

        if (doc1 != doc2) {
            return false;
        }

        // Point against point: a non-negative result means pt1 precedes or equals pt2.
        return (LocationSetImpl.comparePoint(pt1, pt2) >= 0);
    }


    /**
     * Appends the text of the nodes following evaluation_Node up to
     * endpoint_Node.
     */
    private void getFollowingString(
        Node evaluation_Node,
        Node endpoint_Node,
        StringBuffer addstr)
        throws XPointerException {

        // At each level up from the starting container, the siblings following it are collected;
        // the container's own text is not added here. The walk stops at the document node, at
        // endpoint_Node, or when getDescendantTextValues returns true.
        Node posterior = evaluation_Node;

        // walk up the ancestors
        while (posterior.getNodeType() != Node.DOCUMENT_NODE && posterior != endpoint_Node) {

            // collect the following siblings
            Node sibling = XPathNodeUtility.getXPathNextSibling(posterior);
            // The sibling scan stops before endpoint_Node.
            while (sibling != null && sibling != endpoint_Node) {
                if (XPathNodeUtility.getDescendantTextValues(
                        sibling,
                        endpoint_Node,
                        addstr)) {
                    return;
                }
                sibling = XPathNodeUtility.getXPathNextSibling(sibling);
            }
            posterior = XPathNodeUtility.getXPathParentNode(posterior);
        }

        return;
    }
}
