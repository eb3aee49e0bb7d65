package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.location.Location;
import com.belnonex.xml.xbrl.xpointer.location.LocationSet;
import com.belnonex.xml.xbrl.xpointer.location.helper.LocationSetImpl;

/**
 * Class represents the forward axis "child".
 * 
 */
class ChildAxis extends AbstractAxis {

	/**
	 * The default constructor. Cannot use this by inhibited.
	 */
	private ChildAxis() {
	}

	/**
	 * The constructor.
	 * 
	 * @param locationTest The location test.
	 */
	ChildAxis(LocationTest locationTest) {
		super(locationTest);
	}

	/**
	 * (Overrides the method in AbstractAxis)
	 * 
	 * Returns the set of locations selected by the Location path.
	 * 
	 * @param context The location to select the location from the path.
	 * @return The seleced location set.
	 */
	protected LocationSet searchLocations(Location context) {
		LocationSet result = new LocationSetImpl();
		// Children keep the order returned by getChildLocations; only those passing the test are
		// kept.
		LocationSet allLocs = context.getChildLocations();
		for (int i=0; i < allLocs.size(); i++) {
			Location currLoc = allLocs.getLocation(i);
			if (this.locationTest.matches(currLoc)) {
				result.addLocation(currLoc);
			}
		}
		return result;
	}

}
