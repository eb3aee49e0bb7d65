package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.location.Location;
import com.belnonex.xml.xbrl.xpointer.location.LocationSet;
import com.belnonex.xml.xbrl.xpointer.location.helper.LocationSetImpl;

/**
 * Represents the axis specification following-sibling.
 */
class FollowingSiblingAxis extends AbstractAxis {
    private FollowingSiblingAxis(){}

    /**
     * constructor
     * @param locationTest  Test expression for searching locations of the axis.
     */
    FollowingSiblingAxis(LocationTest locationTest) {
        super(locationTest);
    }

    /**
     * Find locations on the axis.
     */
    protected LocationSet searchLocations(Location location) {
        LocationSetImpl locations = new LocationSetImpl();
        // The walk starts after the given location, so it is never in its own result. Matches keep
        // sibling order, nearest first.
        Location loc = location.getNextSiblingLocation();
        while(loc != null) {
            // A sibling that fails the test is skipped, but the walk goes on to the last sibling.
            if(true == locationTest.matches(loc)) {
                locations.addLocation(loc);
            }
            loc = loc.getNextSiblingLocation();
        }
        return locations;
    }
}
