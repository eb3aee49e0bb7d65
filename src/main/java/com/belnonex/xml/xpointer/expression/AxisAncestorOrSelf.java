package com.belnonex.xml.xpointer.expression;

import com.belnonex.xml.xpointer.location.Location;
import com.belnonex.xml.xpointer.location.LocationSet;

//
// Implementation for ancestor-or-self axis
//
//   Superclass: AxisAncestor
//

/**
 * <p><code>AxisAncestorOrSelf</code> is a class for ancestor-or-self axis.
 * 
 */
class AxisAncestorOrSelf extends AxisAncestor {
    
    //------------------------------------
    // Constructor
    //------------------------------------

    /**
     * <p>Constructor.</p>
     */
    private AxisAncestorOrSelf() { }

    /**
     * <p>Contructor</p>
     */
    AxisAncestorOrSelf(LocationTest locationTest) {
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
        
        LocationSet locationSet = super.searchLocations(currentLocation);
        // Tested after the ancestors are collected, so self is the last entry in the set. When
        // self fails the test, the matching ancestors are still returned.
        if (locationTest.equals(currentLocation)) {
            locationSet.addLocation(currentLocation);
        }
        return locationSet;
        
    }

    protected boolean isReverseOrder() { return true; }
    
}
