package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.location.Location;
import com.belnonex.xml.xbrl.xpointer.location.LocationSet;
import com.belnonex.xml.xbrl.xpointer.location.helper.LocationSetImpl;

/**
 * Represents the axis specification descendant.
 */
class DescendantAxis extends AbstractAxis {
    protected DescendantAxis() {}

    /**
     * constructor
     * @param locationTest  Test expression for searching locations of the axis.
     */
    DescendantAxis(LocationTest locationTest) {
        super(locationTest);
    }

    /**
     * Find locations on the axis.
     */
    protected LocationSet searchLocations(Location location) {
        LocationSetImpl descendants = new LocationSetImpl();
        // The starting location is never in its own result. Only its children and their
        // descendants are visited.
        LocationSet children = location.getChildLocations();
        for(int i=0; i < children.size(); i++) {
            Location child = children.getLocation(i);
            addDescendants(child, descendants);
        }
        return descendants;
    }

    /**
     * Find descendant locations of the specified context node.
     * Descendant locations to be returned are child locations of the
     * specified context node, and if such kind of a child location
     * exists, child locations of these locations.
     * If the locations are matched with location test, they are added
     * to <code>LocationSet</code> to return location data.
     */
    private void addDescendants(Location loc, LocationSet children) {
        // The walk is pre-order: a location is tested and added before its children. Results
        // therefore follow document order whenever child locations do.
        if(true == locationTest.matches(loc)) {
            children.addLocation(loc);
        }
        // Children of a location that fails the test are still searched. Recursion goes as deep as
        // the tree.
        LocationSet grandChildren = loc.getChildLocations();
        for(int i=0; i < grandChildren.size(); i++) {
            // invoke recursive
            Location grandChild = grandChildren.getLocation(i);
            addDescendants(grandChild, children);
        }
    }
}
