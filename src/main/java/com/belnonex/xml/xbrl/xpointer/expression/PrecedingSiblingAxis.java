package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.location.Location;
import com.belnonex.xml.xbrl.xpointer.location.LocationSet;
import com.belnonex.xml.xbrl.xpointer.location.helper.LocationSetImpl;

/**
 * Class represents the bi-directional axis "preceding-sibling".
 * The location in Location Set is reversed..
 */
class PrecedingSiblingAxis extends AbstractAxis {

	/**
	 * The default constructor. Cannot use this by inhibited.
	 */
	private PrecedingSiblingAxis() {
	}

	/**
	 * The constructor.
	 * 
	 * @param locationTest The location test.
	 */
	PrecedingSiblingAxis(LocationTest locationTest) {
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
		// Walks backward from the nearest sibling, so the set is ordered nearest first.
		Location currLoc = context.getPreviousSiblingLocation();
		while (currLoc != null) {
			if (this.locationTest.matches(currLoc)) {
				result.addLocation(currLoc);
			}
			currLoc = currLoc.getPreviousSiblingLocation();
		}

		return result;
	}

	/**
	 * (Overrides the method in AbstractAxis)
	 * 
	 * Returns the order of the location set.
	 * 
	 * @return true if reverse order
	 */
	protected boolean isReverseOrder() {

		// Reports reverse order to match the nearest-first set built above.
		return true;
	}

}
