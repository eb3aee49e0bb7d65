package com.belnonex.xml.xpointer.expression;

import com.belnonex.xml.xpointer.location.Location;
import com.belnonex.xml.xpointer.location.LocationSet;
import com.belnonex.xml.xpointer.location.helper.LocationSetImpl;

//
// Implementation for child axis
//
//   Superclass: AxisStep
//

/**
 * <p><code>AxisChild</code> is a class for child axis.
 * 
 */
class AxisChild extends AxisStep {

    //------------------------------------
    // Constructor
    //------------------------------------

    /**
     * <p>Constructor.</p>
     */
    private AxisChild() { }

    /**
     * <p>Contructor</p>
     */
    AxisChild(LocationTest locationTest) {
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
    // Only direct children are examined; deeper levels belong to the descendant axis.
    LocationSet childLocationSet = currentLocation.getChildLocations();
    for (int nodeLoop = 0; nodeLoop < childLocationSet.size(); nodeLoop++) {
        Location childLocation = childLocationSet.getLocation(nodeLoop);
        // Non-matching children are dropped. The order of getChildLocations is kept.
        if (this.locationTest.equals(childLocation)) {
        locationSet.addLocation(childLocation);
        }
    }
        return locationSet;
        
    }

}
