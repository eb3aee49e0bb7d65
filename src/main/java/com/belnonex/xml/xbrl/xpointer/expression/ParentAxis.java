package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.location.Location;
import com.belnonex.xml.xbrl.xpointer.location.LocationSet;
import com.belnonex.xml.xbrl.xpointer.location.helper.LocationSetImpl;

/**
 * Represents the axis specification parent axis.
 */
class ParentAxis extends AbstractAxis {
    private ParentAxis(){}
    /**
     * constructor
     * @param locationTest  Test expression for searching locations of the axis.
     */
    ParentAxis(LocationTest locationTest) {
        super(locationTest);
    }

    /**
     * Find locations on the axis.
     */
    protected LocationSet searchLocations(Location loc) {
        LocationSetImpl parents = new LocationSetImpl();
        // At most one location results. There is none when getParentLocation returns null or when
        // the test rejects the parent.
        Location parent = loc.getParentLocation();
        if(null != parent && true == locationTest.matches(parent)) {
            parents.addLocation(parent);
        }
        return parents;
    }
}
