package com.belnonex.xml.xpointer.expression;

import com.belnonex.xml.xpointer.location.Location;
import com.belnonex.xml.xpointer.location.LocationSet;
import com.belnonex.xml.xpointer.location.helper.LocationSetImpl;

//
// Implementation for preceding-sibling axis
//
//   Superclass: AxisStep
//

/**
 * <p><code>AxisPrecedingSibling</code> is a class for preceding-sibling axis.
 * 
 */
class AxisPrecedingSibling extends AxisStep {

    //------------------------------------
    // Constructor
    //------------------------------------

    /**
     * <p>Constructor.</p>
     */
    private AxisPrecedingSibling() { }

    /**
     * <p>Contructor</p>
     */
    AxisPrecedingSibling(LocationTest locationTest) {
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
        // Starts at the previous sibling, so the location itself is excluded. Matches are added
        // nearest first.
        Location siblingLocation = currentLocation.getPreviousSiblingLocation();
        while (siblingLocation != null) {
            if (this.locationTest.equals(siblingLocation)) {
                locationSet.addLocation(siblingLocation);
            }
            // A sibling failing the test is skipped, but the walk goes on to the first sibling.
            siblingLocation = siblingLocation.getPreviousSiblingLocation();
        }
        return locationSet;
        
    }

    /**
     * The nearest-first order above is the reverse order reported here.
     */
    protected boolean isReverseOrder() { return true; }
    
}
