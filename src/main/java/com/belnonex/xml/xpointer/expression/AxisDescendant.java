package com.belnonex.xml.xpointer.expression;

import com.belnonex.xml.xpointer.location.Location;
import com.belnonex.xml.xpointer.location.LocationSet;
import com.belnonex.xml.xpointer.location.helper.LocationSetImpl;

//
// Implementation for descendant axis
//
//   Superclass: AxisStep
//

/**
 * <p><code>AxisDescendant</code> is a class for descendant axis.
 * 
 */
class AxisDescendant extends AxisStep {

    //------------------------------------
    // Constructor
    //------------------------------------

    /**
     * <p>Constructor.</p>
     */
    protected AxisDescendant() { }

    /**
     * <p>Contructor</p>
     */
    AxisDescendant(LocationTest locationTest) {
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
        LocationSet childLocationSet = currentLocation.getChildLocations();
        for (int nodeLoop = 0; nodeLoop < childLocationSet.size(); nodeLoop++) {
            Location childLocation = childLocationSet.getLocation(nodeLoop);
            // The start location itself is never tested. Each child subtree is walked depth-first,
            // so a node is added before its own descendants.
            extractSubTree(childLocation, locationSet);
        }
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
        // Recursion continues even when this location failed the test, because a descendant may
        // still match. Stack depth grows with the depth of the subtree.
        LocationSet childLocationSet = child.getChildLocations();
    for (int nodeLoop = 0; nodeLoop < childLocationSet.size(); nodeLoop++) {
        Location grandChild = childLocationSet.getLocation(nodeLoop);
        extractSubTree(grandChild, set);
    }

    }
    
}
