package com.belnonex.xml.xpointer.expression;

import com.belnonex.xml.xpointer.location.Location;
import com.belnonex.xml.xpointer.location.LocationSet;
import com.belnonex.xml.xpointer.location.XPNode;
import com.belnonex.xml.xpointer.location.helper.LocationSetImpl;

import org.w3c.dom.Node;

//
// Implementation for following axis
//
//   Superclass: AxisStep
//

/**
 * <p><code>AxisFollowing</code> is a class for following axis.
 * 
 */
class AxisFollowing extends AxisStep {

    //------------------------------------
    // Constructor
    //------------------------------------

    /**
     * <p>Constructor.</p>
     */
    private AxisFollowing() { }

    /**
     * <p>Contructor</p>
     */
    AxisFollowing(LocationTest locationTest) {
        super(locationTest);
    }

    //------------------------------------
    // Spec. for Abstract Methods
    //------------------------------------

    /**
     * <p>Get a location set corresponding to a given input location
     * (location set).</p>
     *
     * @require an input location is not null.
     * @require an input location is legitimate.
     */
    protected LocationSet searchLocations(Location currentLocation) {
        
        LocationSetImpl locationSet = new LocationSetImpl();
    // Only locations of type 1 are node locations that can be searched
    if (currentLocation.getLocationType() == Location.NODE_LOCATION) {
        // A type 1 location is taken to be an XPNode.
        XPNode currentNode = (XPNode) currentLocation;

        // Walk up to the document node, collecting the subtrees of all following siblings
        while (currentNode.getRawNode().getNodeType() != Node.DOCUMENT_NODE) {

        // At each level only siblings after the current node are walked, with their subtrees. The
        // current node's own descendants are never included.
        Location siblingLocation = currentNode.getNextSiblingLocation();
        while (siblingLocation != null) {
            Location siblingNode = siblingLocation;
            extractSubTree(siblingNode, locationSet);
            siblingLocation = siblingNode.getNextSiblingLocation();
        }
        // The parent itself is not added. On the next pass only its later siblings are collected,
        // so ancestors never appear. The chain must end in a Document node, otherwise currentNode
        // becomes null and getRawNode fails.
        currentNode = (XPNode) currentNode.getParentLocation();
        }
    }
        // Any location type other than 1 gives an empty set.
        return locationSet;
        
    }

    //------------------------------------
    // Private Methods
    //------------------------------------

    /**
     * <p>check child element to locationSet</p>
     *
     * @param child xpointer node
     * @param set location set
     */
    private void extractSubTree(Location child, LocationSet set) {

        // add the child
    if (locationTest.equals(child)) {
        set.addLocation(child);
    }
        LocationSet childLocationSet = child.getChildLocations();
    for (int nodeLoop = 0; nodeLoop < childLocationSet.size(); nodeLoop++) {
        Location grandChild = childLocationSet.getLocation(nodeLoop);
        extractSubTree(grandChild, set);
    }

    }
    
}
