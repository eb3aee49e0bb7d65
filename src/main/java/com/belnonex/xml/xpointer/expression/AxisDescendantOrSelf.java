package com.belnonex.xml.xpointer.expression;

import com.belnonex.xml.xpointer.location.Location;
import com.belnonex.xml.xpointer.location.LocationSet;

//
// Implementation for descendant-or-self axis
//
//   Superclass: AxisDescendant
//

/**
 * <p><code>AxisDescendantOrSelf</code> is a class for descendant-or-self axis.
 * 
 */
class AxisDescendantOrSelf extends AxisDescendant {

    //------------------------------------
    // Constructor
    //------------------------------------

    /**
     * <p>Constructor.</p>
     */
    private AxisDescendantOrSelf() { }

    /**
     * <p>Contructor</p>
     */
    AxisDescendantOrSelf(LocationTest locationTest) {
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
        // Tested after the descendants are collected, so self is the last entry in the set rather
        // than the first.
        if ( this.locationTest.equals(currentLocation)) {
            locationSet.addLocation(currentLocation);                      
        }
        return locationSet;
        
    }
    
}
