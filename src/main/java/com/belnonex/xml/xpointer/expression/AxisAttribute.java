package com.belnonex.xml.xpointer.expression;

import com.belnonex.xml.xpointer.location.Location;
import com.belnonex.xml.xpointer.location.LocationSet;
import com.belnonex.xml.xpointer.location.helper.LocationSetImpl;

import org.w3c.dom.Node;

//
// Implementation for attribute axis
//
//   Superclass: AxisStep
//

/**
 * <p><code>AxisAttribute</code> is a class for attribute axis.
 * 
 */
class AxisAttribute extends AxisStep {

    //------------------------------------
    // Constructor
    //------------------------------------

    /**
     * <p>Constructor.</p>
     */
    private AxisAttribute() { }

    /**
     * <p>Contructor</p>
     */
    AxisAttribute(LocationTest locationTest) {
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
    // Attributes come from getAttributeLocations, kept apart from getChildLocations, so the child
    // axis does not return them.
    LocationSet attrLocationSet = currentLocation.getAttributeLocations();
    
    for (int nodeLoop = 0; nodeLoop < attrLocationSet.size(); nodeLoop++) {
        Location attrLocation = attrLocationSet.getLocation(nodeLoop);
        // Attributes failing the test are dropped. The result keeps the order given by
        // getAttributeLocations.
        if (this.locationTest.equals(attrLocation)) {
        locationSet.addLocation(attrLocation);
        }
    }
    return locationSet;
        
    }

    //------------------------------------
    // Methods
    //------------------------------------
    
    /**
     * <p>Return principal node type for "attribute" is "attribute".</p>
     */
    static short getPrincipalNodeType() { return Node.ATTRIBUTE_NODE; }
    
}
