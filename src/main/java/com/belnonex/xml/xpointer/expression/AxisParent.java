package com.belnonex.xml.xpointer.expression;

import com.belnonex.xml.xpointer.location.Location;
import com.belnonex.xml.xpointer.location.LocationSet;
import com.belnonex.xml.xpointer.location.helper.LocationSetImpl;

//
// Implementation for parent axis
//
//   Superclass: AxisStep
//

/**
 * <p><code>AxisParent</code> is a class for parent axis.
 * 
 */
class AxisParent extends AxisStep {

    //------------------------------------
    // Constructor
    //------------------------------------

    /**
     * <p>Constructor.</p>
     */
    private AxisParent() { }

    /**
     * <p>Contructor</p>
     */
    AxisParent(LocationTest locationTest) {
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
        Location parentLocation = currentLocation.getParentLocation();
        // The root has no parent. A parent that fails the test also gives an empty set, so the set
        // never holds more than one location.
        if (null != parentLocation && locationTest.equals(parentLocation)) {
            locationSet.addLocation(parentLocation);
        }
        return locationSet;
        
    }

    
}
