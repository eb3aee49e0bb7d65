package com.belnonex.xml.xpointer.location.helper;

import com.belnonex.xml.xpointer.location.Location;
import com.belnonex.xml.xpointer.location.Point;
import com.belnonex.xml.xpointer.location.Range;

import org.w3c.dom.Node;

/**
 * POINT implementation given by a container node and an index inside it.
 */
public final class PointImpl extends AbstractLocation implements Point {

    /**
     * Container node where Point is started from.
     */
    private Node container = null;


    /**
     * Index value of container.
     * <ol>
     * <li>0 = at the start of the container NODE</li>
     * <li>n = AFTER the n-th child or character in container NODE</li>
     * </ol>
     */
    private int index = 0;


    /**
     * Flag telling whether the container node holds characters.
     * This member is set by <code>setCharPointFlag</code> method.
     */
    private boolean isCharPoint = false;


    /**
     * Constructor which has no paramater.
     */
    private PointImpl() {
        type = POINT_LOCATION;
        container = null;
        index = 0;
        isCharPoint = false;
    }


    /**
     * Constructor to define the point positioned in the given node.
     */
    public PointImpl(Node evalNode, int pos) {
        type = POINT_LOCATION;
        container = evalNode;
        index = pos;
        // Must come after container is set, since the flag is derived from the container's node
        // type.
        setCharPointFlag();
    }


    /**
     * Return location as POINT
     */
    public final Point getStartingPoint() {
        return this;
    }


    /**
     * Return location as POINT
     */
    public final Point getEndingPoint() {
        return this;
    }


    /**
     * Return location as RANGE
     */
    public final Range getCoverRange() {
        // This is a collapsed range starting and ending at this point; RangeImpl accepts equal
        // points.
        return new RangeImpl(this, this);
    }

    /**
     * Returns the range covering the whole content of the container.
     */ 
    public Range getInsideRange() {
        // starting location
        PointImpl startingPoint = new PointImpl(this.container, 0);

        // ending location
        int endingPosition = 0;
        PointImpl endingPoint = null;

        // Element and document containers count XPath children; other containers count the
        // characters of the string value. For example, an element with three children gives
        // (container, 0) to (container, 3), and a text node "hello" gives 0 to 5.
        switch (container.getNodeType()) {
        case Node.ELEMENT_NODE:
        case Node.DOCUMENT_NODE:
            // count the children
            Node currentContainer = XPathNodeUtility.getXPathFirstChild(container);

            while (null != currentContainer) {
                currentContainer = XPathNodeUtility.getXPathNextSibling(currentContainer);
                endingPosition++;
            }
            break;
        default:
            // count the characters
            endingPosition = new XPNodeImpl(container).getStringValue().length();
            break;
        }

        endingPoint = new PointImpl(this.container, endingPosition);
        return new RangeImpl(startingPoint, endingPoint);
    }


    /**
     */
    public final String getStringValue() {
        // A point has no content, so its string value is empty.
        return STR_EMPTY;
    }


    public final Location getRootLocation()
    {
        return new XPNodeImpl(container.getNodeType() == Node.DOCUMENT_NODE
                ? container : container.getOwnerDocument());
    }


    public final Location getParentLocation()
    {
        // The container is the parent of a point.
        return new XPNodeImpl(container);
    }


    /**
     */
    public final boolean equals(Point point) {
        if (point == null) {
            return false;
        }
        // Containers compare by identity, not by DOM equality. This method overloads Object.equals
        // rather than overriding it, so Vector.contains and hash-based collections still compare
        // point objects by identity.
        return (index == point.getIndex() && container == point.getContainer());
    }


    /**
     */
    public final boolean isCharacterPoint() {
        return isCharPoint;
    }


    /**
     */
    public final Node getContainer() {
        return container;
    }


    /**
     */
    public final int getIndex() {
        return index;
    }


    /**
     */
    private final void setCharPointFlag() {
        if (null == container) {
            isCharPoint = false;
            return;
        }

        // Containers holding character data take a character index; element, document and other
        // containers are indexed by children.
        switch (container.getNodeType()) {
        case Node.ATTRIBUTE_NODE:
        case Node.TEXT_NODE:
        case Node.CDATA_SECTION_NODE:
        case Node.PROCESSING_INSTRUCTION_NODE:
        case Node.COMMENT_NODE:
        case LocationSetImpl.NAMESPACE_NODE:
            isCharPoint = true;
            break;
        default:
            isCharPoint = false;
        }
    }
}
