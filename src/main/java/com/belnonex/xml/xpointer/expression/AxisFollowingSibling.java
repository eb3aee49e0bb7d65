package com.belnonex.xml.xpointer.expression;

import com.belnonex.xml.xpointer.location.Location;
import com.belnonex.xml.xpointer.location.LocationSet;
import com.belnonex.xml.xpointer.location.helper.LocationSetImpl;

//
// Implementation for following-sibling axis
//
//   Superclass: AxisStep
//

/**
 * <p><code>AxisFollowingSibling</code> is a class for following-sibling axis.
 * 
 */
class AxisFollowingSibling extends AxisStep {

    //------------------------------------
    // Constructor
    //------------------------------------

    /**
     * <p>Constructor.</p>
     */
    private AxisFollowingSibling() { }

    /**
     * <p>Contructor</p>
     */
    AxisFollowingSibling(LocationTest locationTest) {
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
        // Starts at the next sibling, so the location itself is excluded. Results follow document
        // order.
        Location siblingLocation = currentLocation.getNextSiblingLocation();
        while (siblingLocation != null) {
            if (locationTest.equals(siblingLocation)) {
                locationSet.addLocation(siblingLocation);
            }
            // A sibling failing the test is skipped, but the walk goes on to the last sibling.
            siblingLocation = siblingLocation.getNextSiblingLocation();
        }
        return locationSet;
    
    }

    
}
