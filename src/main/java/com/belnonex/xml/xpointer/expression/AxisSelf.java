package com.belnonex.xml.xpointer.expression;

import com.belnonex.xml.xpointer.location.Location;
import com.belnonex.xml.xpointer.location.LocationSet;
import com.belnonex.xml.xpointer.location.helper.LocationSetImpl;

//
// Implementation for self axis
//
//   Superclass: AxisStep
//

/**
 * <p><code>AxisSelf</code> is a class for self axis.
 * 
 */
class AxisSelf extends AxisStep {

    //------------------------------------
    // Constructor
    //------------------------------------

    /**
     * <p>Constructor.</p>
     */
    private AxisSelf() { }

    /**
     * <p>Contructor</p>
     */
    AxisSelf(LocationTest locationTest) {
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
        // This axis only filters. The set holds either the location itself or nothing.
        if (this.locationTest.equals(currentLocation)) {
            locationSet.addLocation(currentLocation);
        }
        return locationSet;
        
    }
    
}
