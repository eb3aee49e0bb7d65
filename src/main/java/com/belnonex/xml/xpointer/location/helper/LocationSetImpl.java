package com.belnonex.xml.xpointer.location.helper;

import com.belnonex.xml.xpointer.expression.NamespaceNode;
import com.belnonex.xml.xpointer.location.Location;
import com.belnonex.xml.xpointer.location.LocationSet;
import com.belnonex.xml.xpointer.location.Point;
import com.belnonex.xml.xpointer.location.Range;
import com.belnonex.xml.xpointer.location.XPNode;

import java.util.Vector;

import org.w3c.dom.Attr;
import org.w3c.dom.Node;

/**
 * <b>IMPLEMENTATION NOTE</b><br>
 * The set keeps its locations sorted in document order; a location which
 * compares equal to one already in the set is not added again.
 * When locations in that set change their document order, added or removed
 * components from the document, the set values should be changed,
 * but this feature isn't supported in the implementation.<br>
 * Do not add the nodes which doesn't exist in the document into the set, and
 * do not change the document order of nodes which are in the set.
 */
public final class LocationSetImpl implements LocationSet {
    private static final String STR_EMPTY = "";

    /** Node type of XPath namespace nodes. */
    static final short NAMESPACE_NODE = 13;


    /** Implementaion of location sets in type of vector like array. */
    private Vector impl = null;


    /**
     * Constructor for empty array list.
     */
    public LocationSetImpl() {
        impl = new Vector();
    }


    /**
     * Copy constructor.
     * Coping set location instances.
     */
    public LocationSetImpl(LocationSet obj) {
        // Copies the references in the source's order without re-sorting or dropping duplicates,
        // so the copy is sorted only if the source is.
        int len = obj.size();
        impl = new Vector(len);
        // setSize fills the vector with nulls so that setElementAt can write every index; without
        // it, setElementAt would throw on the empty vector.
        impl.setSize(len);
        for (int i = 0; i < len; i++) {
            impl.setElementAt(obj.getLocation(i), i);
        }
    }


    /**
     * Adds a single location to the set.
     * @see LocationSet#addLocation
     */
    public final void addLocation(Location location) {
        // initial process
        if (0 == size()) {
            // Required: with an empty set the loop below never runs, result stays 0 and nothing
            // would be inserted.
            impl.addElement(location);
            return;
        }

        // define
        int mid = 0;
        int before = 0;
        int after = size();
        int result = 0;

        // binary search for the inserting point
        while (before < after) {
            // compare() is positive when its first argument precedes the second in document order,
            // so a negative result means the new location belongs before mid.
            mid = (before + after) / 2;
            result = compare(getLocation(mid), location);
            // An equal location is not added. compareXPNode compares node positions only, so a
            // node and a point or range whose compare node is that node count as duplicates.
            if (result == 0) {
                // search result is the same, then do nothing
                return;
            }
            if (result < 0) {
                after = mid;
            } else {
                before = mid + 1;
            }
        }

        // insert location next to the last compared one
        if (result > 0) {
            // When the loop ends, before == after, and that index is mid + 1 or mid. Example:
            // adding B to [A, C]: mid 1 gives compare(C, B) = -1, so after = 1; mid 0 gives
            // compare(A, B) = 1, so before = 1; B is inserted at 1.
            impl.insertElementAt(location, mid + 1);
        } else if (result < 0) {
            impl.insertElementAt(location, mid);
        }
    }


    /**
     * Returns a Location by its index.<br>
     * @exception ArrayIndexOutOfBoundsException
     */
    public final Location getLocation(int index)
        throws ArrayIndexOutOfBoundsException
    {
        return (Location)impl.elementAt(index);
    }


    /**
     * Adds all locations of the given set.
     */ 
    public final void addLocationSet(LocationSet locset) {
        // Each location goes through addLocation, so the result stays sorted and duplicates are
        // dropped. locset.size() is read again on every pass.
        for (int i = 0; i < locset.size(); i++) {
            addLocation(locset.getLocation(i));
        }
    }

    
    /**
     */
    public final int size() {
        return impl.size();
    }
    
    
    /**
     */ 
    public final void clear() {
        impl.removeAllElements();
    }

    /**
     * Remove locations which refer to namespace nodes.
     */
    public final void removeNamespaceNode() {

        // Walks backwards so that removing index i does not shift the entries not yet visited.
        // Locations of any other type are kept.
        for (int i=impl.size()-1; i>=0; i--) {
            Location loc = (Location)impl.elementAt(i);
            switch(loc.getLocationType()){
            case Location.NODE_LOCATION:
                if(NAMESPACE_NODE ==
                    ((XPNode)loc).getRawNode().getNodeType())
                    impl.removeElementAt(i);
                break;
            case Location.POINT_LOCATION:
                if(NAMESPACE_NODE ==
                    ((Point)loc).getContainer().getNodeType())
                    impl.removeElementAt(i);
                break;
            case Location.RANGE_LOCATION:
                // A range is removed if either of its ends lies in a namespace node.
                if((NAMESPACE_NODE ==
                    loc.getStartingPoint().getContainer().getNodeType()) ||
                   (NAMESPACE_NODE ==
                    loc.getEndingPoint().getContainer().getNodeType()))
                    impl.removeElementAt(i);
                break;
            }
        }
    }


    /**
     * Comparison->Point->Location
     */
    static final int comparePoint(Point point, Location loc) {
        // Returns 1 if point comes first in document order, -1 if loc comes first, and 0 if they
        // are equal; this is the same sign convention as compareNodePos.
        int result = 0;
        Node container1 = getCompareNode(point);
        Node container2 = null;

        switch (loc.getLocationType()) {

        case Location.POINT_LOCATION:
            result = compareNodePos(
                container1, getCompareNode((Point)loc));
            if (result != 0) {
                return result;
            }
            int pos1 = point.getIndex();
            int pos2 = ((Point)loc).getIndex();
            // With the same compare node, the lower index comes first.
            return (pos1 > pos2)? -1 : (pos1 < pos2)? 1 : 0;

        case Location.RANGE_LOCATION:
            result = compareNodePos(
                container1, getCompareNode(((Range)loc).getStartingPoint()));
            if (result != 0) {
                return result;
            }
            return (point.getIndex() > ((Range)loc).getStartingPoint().getIndex())? -1 : 1;

        case Location.NODE_LOCATION:
        default:
            container2 = ((XPNode)loc).getRawNode();
            // Against a node, only node positions are compared; the index matters only in choosing
            // the compare node.
            return compareNodePos(container1, container2);
        }
    }


    /**
     * Returns the node a point is compared by: the container itself for
     * index 0 or non-element containers, otherwise the index-th child.
     */
    final static Node getCompareNode(Point point) {
        // get a node for starting point of compare
        Node compareNode = point.getContainer();
        // Index n in an element or document means the n-th XPath child, counted from 1. For
        // example, index 3 yields the third child, two sibling steps after the first. An index
        // past the last child yields null.
        int pointIndex = point.getIndex();

        // process
        if (pointIndex == 0) {
            // Index 0 lies at the start of the container, so the container itself stands for the
            // point.
            return compareNode;
        }

        // Any other container, such as a text or attribute node, is returned as it is, whatever
        // the index.
        switch (compareNode.getNodeType()) {
        case Node.ELEMENT_NODE:
        case Node.DOCUMENT_NODE:
            compareNode = XPathNodeUtility.getXPathFirstChild(compareNode);

            while (compareNode != null && pointIndex > 1) {
                compareNode = XPathNodeUtility.getXPathNextSibling(compareNode);
                pointIndex--;
            }
        }

        return compareNode;
    }


    /**
     * Compare another with two kinds of location type.
     */
    private final int compare(Location loc1, Location loc2) {
        int result = 0;

        // Dispatches on the first argument; a positive result means loc1 precedes loc2. Any type
        // not listed is treated as a node, so loc1 must then be an XPNode.
        switch (loc1.getLocationType()) {

        case Location.POINT_LOCATION:
            result = comparePoint((Point)loc1, loc2);
            break;

        case Location.RANGE_LOCATION:
            result = compareRange((Range)loc1, loc2);
            break;

        case Location.NODE_LOCATION:
        default:
            result = compareXPNode((XPNode)loc1, loc2);
            break;
        }

        return result;
    }


    /**
     * Comparison->Range->Location
     */
    private final int compareRange(Range range, Location loc) {
        int result = 0;
        Node container1 = getCompareNode(range.getStartingPoint());
        Node container2 = null;

        switch (loc.getLocationType()) {
            
        case Location.POINT_LOCATION:
            result = compareNodePos(
                container1, getCompareNode((Point)loc));
            if (result != 0) {
                return result;
            }
            return (range.getStartingPoint().getIndex() < ((Point)loc).getIndex())? 1 : -1;

        case Location.RANGE_LOCATION:
            result = compareNodePos(
                container1, getCompareNode(((Range)loc).getStartingPoint()));
            if (result != 0) {
                return result;
            }
            // Ranges that start at the same place are ordered by their ending points; the result
            // is 0 only when both ends coincide.
            int pos1 = range.getStartingPoint().getIndex();
            int pos2 = ((Range)loc).getStartingPoint().getIndex();
            if (pos1 > pos2) {
                return -1;
            } else if (pos1 < pos2) {
                return 1;
            } else {
                result = compareNodePos(
                    getCompareNode(range.getEndingPoint()),
                    getCompareNode(((Range)loc).getEndingPoint()));
                if (result != 0) {
                    return result;
                }
                pos1 = range.getEndingPoint().getIndex();
                pos2 = ((Range)loc).getEndingPoint().getIndex();
                return (pos1 > pos2)? -1 : (pos1 < pos2)? 1 : 0;
            }
            
        case Location.NODE_LOCATION:
        default:
            container2 = ((XPNode)loc).getRawNode();
            return compareNodePos(container1, container2);
        }
    }


    /**
     * Comparison->Node->Location
     */
    private final int compareXPNode(XPNode node, Location loc) {
        Node container2 = null;
        Node container1 = node.getRawNode();

        switch (loc.getLocationType()) {

        case Location.POINT_LOCATION:
            container2 = getCompareNode((Point)loc);
            break;

        case Location.RANGE_LOCATION:
            container2 = getCompareNode(((Range)loc).getStartingPoint());
            break;

        case Location.NODE_LOCATION:
        default:
            container2 = ((XPNode)loc).getRawNode();
        }

        return compareNodePos(container1, container2);
    }


    /**
     * Compares the document order of two nodes.
     * Returns 1 if node1 comes first, -1 if node2 comes first, 0 if equal.
     */
    private static final int compareNodePos(Node node1, Node node2) {
        // Identical nodes are always equal.
        if (node1 == node2) {
            return 0;
        }
        final boolean ATMARK = true;
        final boolean NOMARK = false;

        // attribute and namespace nodes are positioned by their owner element
        Node    node1_TML = node1;
        boolean node1_NamespaceNodeflag = NOMARK;
        boolean node1_AttributeChildflag = NOMARK;
        String  node1_NNdName = STR_EMPTY;
        String  node1_AttrName = STR_EMPTY;
        Node    node2_TML = node2;
        boolean node2_NamespaceNodeflag = NOMARK;
        boolean node2_AttributeChildflag = NOMARK;
        String  node2_NNdName = STR_EMPTY;
        String  node2_AttrName = STR_EMPTY;

        // Attributes and namespace nodes have no sibling position, so they are placed by their
        // owner element and, below, by name.
        switch (node1.getNodeType()) {
        case Node.ATTRIBUTE_NODE:
            node1_AttributeChildflag = ATMARK;
            node1_TML = ((Attr)node1).getOwnerElement();
            node1_AttrName = node1.getNodeName();
            break;
        case NAMESPACE_NODE:
            node1_NamespaceNodeflag = ATMARK;
            node1_TML = ((NamespaceNode)node1).getOwnerElement();
            node1_NNdName = node1.getNodeName();
            break;
        }

        switch (node2.getNodeType()) {
        case Node.ATTRIBUTE_NODE:
            node2_AttributeChildflag = ATMARK;
            node2_TML = ((Attr)node2).getOwnerElement();
            node2_AttrName = node2.getNodeName();
            break;
        case NAMESPACE_NODE:
            node2_NamespaceNodeflag = ATMARK;
            node2_TML = ((NamespaceNode)node2).getOwnerElement();
            node2_NNdName = node2.getNodeName();
            break;
        }

        // if these subject nodes have the same owner node
        if (node1_TML == node2_TML) {

            // namespace nodes come before attributes; nodes of the same kind
            // are ordered by name
            if (node1_NamespaceNodeflag & node2_NamespaceNodeflag) {
                // Names compare with String.compareTo, so the lexicographically smaller name comes
                // first, e.g. "a" before "b".
                int result = node1_NNdName.compareTo(node2_NNdName);
                return (result > 0)? -1 : (result < 0)? 1 : 0;
            } else if (node1_NamespaceNodeflag & node2_AttributeChildflag) {
                return 1;
            } else if (node1_AttributeChildflag & node2_NamespaceNodeflag) {
                return -1;
            } else if (node1_AttributeChildflag & node2_AttributeChildflag) {
                int result = node1_AttrName.compareTo(node2_AttrName);
                return (result > 0)? -1 : (result < 0)? 1 : 0;
            } else {
                // An element comes before its own attribute and namespace nodes.
                return (node1_AttributeChildflag | node1_NamespaceNodeflag)? -1 : 1;
            }
        }

        // compare the order of appearance in document for each node
        int[] node1_pnodes = createNodePos(node1_TML);
        // Each array is the path of preceding-sibling counts from the document node down to the
        // node.
        int[] node2_pnodes = createNodePos(node2_TML);

        // compare two arrays for the result
        for (int i = 0; i < node1_pnodes.length&&i < node2_pnodes.length; i++) {
            
            // The first level where the counts differ decides: fewer preceding siblings means
            // earlier. The counts are non-negative, so the subtraction cannot overflow.
            int node1_Posint = node1_pnodes[i];
            int node2_Posint = node2_pnodes[i];
            if ((node1_Posint - node2_Posint) < 0) {
                return 1;
            } else if ((node1_Posint - node2_Posint) > 0) {
                return -1;
            } else {
                // comparison falls if positions have still the same value
                continue;
            }
        }

        // when the process get continued from the above loop, take into account
        // the length of the arrays
        return (node1_pnodes.length > node2_pnodes.length)? -1 : 1;
    }


    /**
     * Create an array which show the ordinal position which is determined by
     * how many preceding-sibing nodes from root document node.
     */
    private static int[] createNodePos(Node parent) {

        // The length is the number of nodes from parent up to and including the document node. For
        // example, a child of the document element gives 3.
        int pos1 = 1;
        Node nd1 = parent;
        while (null != nd1 && Node.DOCUMENT_NODE != nd1.getNodeType()) {
            nd1 = XPathNodeUtility.getXPathParentNode(nd1);
            pos1++;
        }

        int[] pnodes = new int[pos1];
        nd1 = parent;
        for (int i = 0; i < pos1; i++) {

            // The array is filled from the end, so index 0 holds the document node's count and the
            // last index holds the node's own count.
            pnodes[pos1 - i - 1] = countPreviousSibling(nd1);

            nd1 = XPathNodeUtility.getXPathParentNode(nd1);

        }

        return pnodes;
    }


    /**
     * Counts the preceding siblings of a node.
     */
    private static int countPreviousSibling(Node tmpnode) {

        int sibling_cnt = 0;
        // This is linear in the number of preceding siblings, and createNodePos calls it for every
        // ancestor.
        Node catnode = XPathNodeUtility.getXPathPreviousSibling(tmpnode);
        while ((null != catnode)) {
            sibling_cnt++;
            catnode = XPathNodeUtility.getXPathPreviousSibling(catnode);
        }
        return (sibling_cnt);
    }
}
