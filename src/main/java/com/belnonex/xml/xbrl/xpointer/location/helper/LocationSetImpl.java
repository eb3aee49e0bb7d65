package com.belnonex.xml.xbrl.xpointer.location.helper;

import com.belnonex.xml.xbrl.xpointer.expression.NamespaceNode;
import com.belnonex.xml.xbrl.xpointer.location.Location;
import com.belnonex.xml.xbrl.xpointer.location.LocationSet;
import com.belnonex.xml.xbrl.xpointer.location.Point;
import com.belnonex.xml.xbrl.xpointer.location.Range;
import com.belnonex.xml.xbrl.xpointer.location.XPNode;

import java.util.Vector;

import org.w3c.dom.Attr;
import org.w3c.dom.Node;

/**
 * Keeps locations sorted in document order, earliest first, with no duplicates. addLocation
 * maintains this, and the comparators define both the order and equality.
 */
public final class LocationSetImpl implements LocationSet {
	private Vector	locations = null;
	
	public LocationSetImpl () {
		this.locations = new Vector();
	}

	/**
	 * Copies the other set's order as it is, without re-sorting or removing duplicates.
	 */
	public LocationSetImpl (LocationSet set) {
		int size = set.size();
		this.locations = new Vector(size);
		this.locations.setSize(size);
		for (int i = 0; i < size; i++) {
			this.locations.setElementAt(set.getLocation(i), i);
		}
	}

	/**
	 * Binary search over the sorted vector. compareLocations returns 1 when the held location
	 * comes first, -1 when it comes later, and 0 for a duplicate, which is dropped.
	 */
	public final void addLocation (Location location) {
		if (0 == size()) {
			this.locations.addElement(location);
			return;
		}

		// binary search: O(log(n))
		int lowIndex = 0;
		// highIndex is exclusive.
		int highIndex = size();
		int index = 0;
		int compare = 0;
		while (lowIndex < highIndex) {
			// check to see if the resulting set already has this same node
			index = (lowIndex + highIndex) / 2;
			compare = compareLocations( getLocation(index), location);
			if (compare == 0) return;
			   
			// not found: continue
			if (compare < 0) {
				highIndex = index;
			} else {
				lowIndex = index + 1;
			}
		}

		// we've now reduced the search our to a single element and
		// established that the new node should be added in
		// this vicinity. All we need do now is just do the insert
		// test for greater is last so that index of last position is 
		// returned
		if (compare > 0) {
			// After the loop the insertion point is index + 1 if the last probe came first, or
			// index if it came later. Example: with [a, c] held and b added, probe 1 (c) gives -1,
			// so high becomes 1; probe 0 (a) gives 1, so low becomes 1; b is inserted at 1.
			locations.insertElementAt (location, index + 1);
		} else if (compare < 0) {
			locations.insertElementAt (location, index);
		}
	}
	
	public final Location getLocation (int iIndex) throws ArrayIndexOutOfBoundsException {
		return (Location) this.locations.elementAt (iIndex);
	}
	
	public final void addLocationSet (LocationSet set) {
		int size = set.size();
		for (int i = 0; i < size; i++) {
			addLocation (set.getLocation(i));
		}
	}

	public final int size () {
		return this.locations.size();
	}
	
	public final void clear () {
		this.locations.removeAllElements();
	}

	/* 13 is the node type of a namespace node */
	public final void removeNamespaceNode () {
		Location location;
		// Walks backwards so that removing an element does not shift the ones still to be visited.
		for (int i = locations.size() - 1; i >= 0; i--) {
			location = (Location)locations.elementAt(i);
			switch (location.getLocationType()) {
			case Location.NODE_LOCATION:
				if (13 == ((XPNode)location).getRawNode().getNodeType()) {
					locations.removeElementAt(i);
				}
				break;
			case Location.POINT_LOCATION:
				if (13 == ((Point)location).getContainer().getNodeType()) {
					locations.removeElementAt(i);
				}
				break;
			case Location.RANGE_LOCATION:
				// A range is removed if either of its ends lies in such a node.
				if (13 == location.getStartingPoint().getContainer().getNodeType()
						|| 13 == location.getEndingPoint().getContainer().getNodeType()) {
					locations.removeElementAt(i);
				}
				break;
			default:
				// do nothing
				break;
			}
		}
	}
	
	/********************************************************
	 * Location comparator implementation
	 ********************************************************/
	/* compare to a point */
	final static int comparePointWith (Point point, Location location) {
		// Same sign convention as compareNodes: positive when the point comes first. When both sit
		// on the same node, the smaller index comes first.
		Node pointNode = nodeAtPoint (point);
		int diff = 0;
		switch (location.getLocationType()) {
			case Location.POINT_LOCATION:
				// for point, compare separated node first
				diff = compareNodes (pointNode, nodeAtPoint((Point)location));
				if (diff != 0) return diff;
				// secondly compare its index
				diff = point.getIndex() - ((Point) location).getIndex();
				if (diff > 0) return -1; 
				if (diff < 0) return 1;
				return 0;
			// Against a range the result is never 0, so a point and a range are never treated as
			// duplicates. A point at the range's start index sorts before the range.
			case Location.RANGE_LOCATION:
				// for range, compare separated node first
				diff = compareNodes (pointNode, nodeAtPoint(((Range) location).getStartingPoint()));
				if (diff != 0) return diff;
				if (point.getIndex() > ((Range) location).getStartingPoint().getIndex()) { return -1; }
				return 1;
			default:
				return compareNodes (pointNode, ((XPNode)location).getRawNode());
		}
	}
	
	/* return the node associated with a point */
	final static Node nodeAtPoint (Point point) {
		// Index 0 stands for the container itself. For an element or document, index n selects its
		// nth XPath child counting from 1, so index 2 returns the second child, and past the last
		// child the result is null. Other node types return the container whatever the index.
		Node node = point.getContainer();
		int index = point.getIndex();
		if (0 == index) {
			// regard as a node
			return node;
		}
		switch (node.getNodeType()) {
			case Node.ELEMENT_NODE:
			case Node.DOCUMENT_NODE:
				// this node might have some child (which are important for location system)
				node = XPathNodeUtility.getXPathFirstChild(node);
				for (; null != node && index > 1; index--, node = XPathNodeUtility.getXPathNextSibling(node)) {
					// do nothing here
				}
				return node;
			default:
				// if it has no child, return it directly (no care even its index)
				return node;
		}
	}

	/* compare a location to another location (with util) */
	final static int compareLocations (Location loc1, Location loc2) {
		// Dispatches on loc1's type. Anything that is not a point or a range is cast to XPNode.
		int diff;
		switch (loc1.getLocationType()) {
			case Location.POINT_LOCATION:
				diff = comparePointWith ((Point) loc1, loc2);
				break;
			case Location.RANGE_LOCATION:
				diff = compareRangeWith ((Range) loc1, loc2);
				break;
			default:
				diff = compareNodeWith ((XPNode) loc1, loc2);
				break;
		}
		return diff;
	}
	
	/* compare to a range */
	private final static int compareRangeWith (Range range, Location location) {
		int diff = 0;
		Node rangeStartNode, locationStartNode;
		rangeStartNode = nodeAtPoint (range.getStartingPoint());
		
		switch (location.getLocationType()) {
			// Never returns 0 against a point. At an equal start index the range sorts after the
			// point.
			case Location.POINT_LOCATION:
				// range will always be greater than point within the same range
				// first compare on the rawNode level to make sure the point is within the range
				diff = compareNodes (rangeStartNode, nodeAtPoint ((Point) location));				
				if (diff != 0) return diff;
				// then, since the point is in the same range, thus compare on the additional point index
				if (range.getStartingPoint().getIndex() < ((Point) location).getIndex()) {
					return 1;
				}
				return -1;
			// Only a range with identical start and end nodes and indexes gives 0.
			case Location.RANGE_LOCATION:
				// compare on the start node 
				locationStartNode = nodeAtPoint (((Range) location).getStartingPoint());
				diff = compareNodes (rangeStartNode, locationStartNode);
				if (diff != 0) return diff;
				// if the start node is the same, compare on the start point index
				diff = range.getStartingPoint().getIndex() - ((Range) location).getStartingPoint().getIndex();
				if (diff > 0) return -1;
				if (diff < 0) return 1;
				// if the start index is the same, compare on the end node
				diff = compareNodes (nodeAtPoint(range.getEndingPoint()), nodeAtPoint(((Range) location).getEndingPoint()));
				if (diff != 0) return diff;
				// if the endnode is the same, compare on the end point index
				diff = range.getEndingPoint().getIndex() - ((Range) location).getEndingPoint().getIndex();
				if (diff > 0) return -1;
				if (diff < 0) return 1;
				// in case they are exactly the same range
				return 0;
			default:
				// just compare on the raw node
				return compareNodes (rangeStartNode, ((XPNode)location).getRawNode());				
		}
	}
	
	/* compare to a common node */
	private final static int compareNodeWith (XPNode node, Location location) {
		// A point or range is reduced to the node at its start, so a node and such a location can
		// compare equal, and addLocation then drops the newer one.
		Node rawNode = node.getRawNode();
		Node node2;
		switch (location.getLocationType()) {
			case Location.POINT_LOCATION:
				node2 = nodeAtPoint ((Point) location);
				break;
			case Location.RANGE_LOCATION:
				node2 = nodeAtPoint (((Range) location).getStartingPoint());
				break;
			default:
				node2 = ((XPNode) location).getRawNode();
				break;				
		}
		return compareNodes (rawNode, node2);
	}
	
	/* compare two nodes: 1 if node1 comes earlier in document order, -1 if it comes later */
	private final static int compareNodes (Node node1, Node node2) {
		// attribute and namespace node cannot be compared in document order in the normal
		// way. We'll have to compare them using lexicographical ordering in some cases
		if (node1 == node2) return 0;

		// do all the work to separate nodes which are attribute or namespace nodes
		Node rawNode1 = null, rawNode2 = null;
		boolean bNameSpace1 = false;
		boolean bNameSpace2 = false;		
		boolean bAttribute1 = false;
		boolean bAttribute2 = false;  
		String nodeNam1 = null, nodeNam2 = null;  
		// Attributes and type-13 nodes are placed at their owner element for document order. Their
		// names break ties only when both sit on the same element.
		switch (node1.getNodeType()) {
		case 13:
			// namespace node
			rawNode1 = ((NamespaceNode)node1).getOwnerElement();
			bNameSpace1 = true;
			nodeNam1 = ((NamespaceNode)node1).getNodeName();
			break;
		case Node.ATTRIBUTE_NODE:
			rawNode1 = ((Attr)node1).getOwnerElement();
			bAttribute1 = true;  
			nodeNam1 = node1.getNodeName();
			break;
		default:
			rawNode1 = node1;		
			break;
		}

		switch (node2.getNodeType()) {
		case 13:
			// namespace node
			rawNode2 = ((NamespaceNode)node2).getOwnerElement();
			bNameSpace2 = true;
			nodeNam2 = ((NamespaceNode)node2).getNodeName();
			break;
		case Node.ATTRIBUTE_NODE:
			rawNode2 = ((Attr)node2).getOwnerElement();
			bAttribute2 = true;  
			nodeNam2 = node2.getNodeName();
			break;
		default:
			rawNode2 = node2;		
			break;
		}

		// next step: compare the node to check if they're the same
		if (rawNode1 == rawNode2) {
			// since these nodes are both attached to the same parent (in case one of
			// these is namespace and attribute) we cannot just use the doc ordering
			// we need to use lexicographical ordering in these cases

			// is it a namespace node?
			if (bNameSpace1 & bNameSpace2) {
				// since these nodes are both attached to the same parent (in case one of
				// these is namespace and attribute) we cannot just use the doc ordering
				// we need to use *lexicographical* ordering in these cases						  
				int nDiff = nodeNam1.compareTo(nodeNam2);
				if (nDiff > 0) return -1;
				if (nDiff < 0) return 1; 
				return 0;
			} else if (bNameSpace1 & bAttribute2) {
				// any namespace is less than an attribute
				return 1;
			} else if (bAttribute1 & bNameSpace2) {
				// any attribute is greater than a namespace node
				return -1;
			} else if (bAttribute1 & bAttribute2) {
				// binary result for 2 attributes
				int nDiff = nodeNam1.compareTo (nodeNam2);
				// A lower name sorts first. Example: attribute "a" comes before "b" on the same
				// element because "a".compareTo("b") is negative, which gives 1.
				if (nDiff > 0) return -1;
				if (nDiff < 0) return 1; 
				return 0;
			}
			
			// an element comes before its own attribute and namespace nodes
			return (bNameSpace1 | bAttribute1) ? -1 : 1;
		}

		// both nodes are not found to be the same. Continue with doc ordering
		int[] path1;
		int[] path2;

		// calculate the document hierarchical order index paths
		// for both nodes
        path1 = documentPathOf (rawNode1);
        // Each path runs from the document down. Each entry is the number of preceding XPath
        // siblings at that level.
        path2 = documentPathOf (rawNode2);

		// if one path is shorter, then it is an ancestor
		// and wins the prize.
		for (int i = 0; (i < path1.length && i < path2.length); i++) {
			int pos1 = path1[i];
			int pos2 = path2[i];
			if (pos1 - pos2 < 0) {
				return 1;
			} else if (pos1 - pos2 > 0) {
				return -1;
			}
		}

		// Equal prefixes mean one node is an ancestor of the other. The longer path belongs to the
		// descendant, which comes later.
		if (path1.length > path2.length) { return -1; }
		return 1;						
	}
	
	/* return the document path of a node (used by comparison only) */
	private static int[] documentPathOf(Node node) {
		// Starts at 1 so that the document node, where the first loop stops, also gets a slot.
		// Example: a text node that is the third child of the root element, which is the second
		// child of the document, has the path [0, 1, 2].
		int nodeCount = 1;
		for (Node ancestorOrSelf = node;
						((null != ancestorOrSelf)
								&& (Node.DOCUMENT_NODE != ancestorOrSelf.getNodeType()));
			 ancestorOrSelf = XPathNodeUtility.getXPathParentNode(ancestorOrSelf)) {
			nodeCount++;
		}
		int[] path = new int[ nodeCount ];
		Node ancestorOrSelf = node;
		for (int ndIdx = 0; ndIdx < nodeCount; ndIdx++) {
			path[nodeCount - ndIdx - 1] = countPrecedingSiblings(ancestorOrSelf);
			ancestorOrSelf = XPathNodeUtility.getXPathParentNode(ancestorOrSelf);
		}
		return path;
	}
	/**
	 * Linear in the number of siblings, and documentPathOf calls it once for every ancestor.
	 */
	private static int countPrecedingSiblings(Node n) {
		int nSiblings = 0;

		for (Node pred = XPathNodeUtility.getXPathPreviousSibling(n); 
					(null != pred); 
				pred = XPathNodeUtility.getXPathPreviousSibling(pred)) {
			nSiblings++;
		}
		return nSiblings;
	}	
}
