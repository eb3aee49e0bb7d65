package com.belnonex.xml.xpointer.expression;

import com.belnonex.xml.xpointer.location.Location;
import com.belnonex.xml.xpointer.location.LocationSet;
import com.belnonex.xml.xpointer.location.XPNode;
import com.belnonex.xml.xpointer.location.helper.LocationSetImpl;

import org.w3c.dom.Node;

//
// Implementation for preceding axis
//
//   Superclass: AxisStep
//

/**
 * <p><code>AxisPreceding</code> is a class for preceding axis.
 * 
 */
class AxisPreceding extends AxisStep {

    //------------------------------------
    // Constructor
    //------------------------------------

    /**
     * <p>Constructor.</p>
     */
    private AxisPreceding() { }

    /**
     * <p>Contructor</p>
     */
    AxisPreceding(LocationTest locationTest) {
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
        
        LocationSet locationSet = new LocationSetImpl();

        // Only locations of type 1 are node locations that can be searched
        if ((currentLocation.getLocationType() == Location.NODE_LOCATION)) {
            // A type 1 location is taken to be an XPNode.
            XPNode currentNode = (XPNode) currentLocation;
            // Walk up to the document node, collecting the subtrees of all preceding siblings
            while (currentNode.getRawNode().getNodeType() != Node.DOCUMENT_NODE) {

                // Siblings before the current node are taken nearest first. Each subtree is added
                // node before its descendants, and the current node's own descendants are never
                // included.
                Location siblingNode = currentNode.getPreviousSiblingLocation();
                while (siblingNode != null ) {
                    extractSubTree(siblingNode, locationSet);
                    siblingNode = siblingNode.getPreviousSiblingLocation();
                }
                // Ancestors themselves are never added, only their earlier siblings. The chain
                // must end in a Document node, otherwise currentNode becomes null and getRawNode
                // fails.
                currentNode = (XPNode) currentNode.getParentLocation();
            }
        }

        // Any location type other than 1 gives an empty set.
        return locationSet;
        
    }

    protected boolean isReverseOrder() { return true; }
    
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
