package com.belnonex.xml.xpointer.expression;

import com.belnonex.xml.xpointer.location.Location;
import com.belnonex.xml.xpointer.location.LocationSet;
import com.belnonex.xml.xpointer.location.helper.LocationSetImpl;

//
// Implementation for ancestor axis
//
//   Superclass: AxisStep
//

/**
 * <p><code>AxisAncestor</code> is a class for ancestor axis.
 * 
 */
class AxisAncestor extends AxisStep {

    //------------------------------------
    // Constructor
    //------------------------------------

    /**
     * <p>Constructor.</p>
     */
    protected AxisAncestor() { }

    /**
     * <p>Contructor</p>
     */
    AxisAncestor(LocationTest locationTest) {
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
        // Walks parent by parent until getParentLocation returns null, so the start location
        // itself is never tested. A root location gives an empty set.
        for (Location parentLocation = currentLocation.getParentLocation();
             parentLocation != null ;
             parentLocation = parentLocation.getParentLocation() ) {
            
            if ( locationTest.equals(parentLocation)) {
                locationSet.addLocation(parentLocation);
            }
            
        }
        // Nearest ancestor first, then outward, which is the reverse order reported below.
        return locationSet;
        
    }

    protected boolean isReverseOrder() { return true; }
    
}
