package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.location.Location;
import com.belnonex.xml.xbrl.xpointer.location.LocationSet;

/**
 * Class represents the bi-directional axis "ancestor-or-self".
 * 
 */
class AncestorOrSelfAxis extends AncestorAxis {

	/**
	 * The default constructor. Cannot use this by inhibited.
	 */
	private AncestorOrSelfAxis() {
	}

	/**
	 * The constructor.
	 * 
	 * @param locationTest The location test.
	 */
	AncestorOrSelfAxis(LocationTest locationTest) {
		super(locationTest);
	}

	/**
	 * (Overrides the method in AncestorAxis)
	 * 
	 * Returns the set of locations selected by the Location path.
	 * 
	 * @param context The location to select the location from the path.
	 * @return The seleced location set.
	 */
	protected LocationSet searchLocations(Location context) {
		// The location itself is added after its ancestors, and only if it passes the test.
		LocationSet tmp = super.searchLocations(context);
		if (this.locationTest.matches(context)) {
			tmp.addLocation(context);
		}
		return tmp;
	}

	/**
	 * (Overrides the method in AncestorAxis)
	 * 
	 * Returns the order of the location set.
	 * 
	 * @return true if reverse order
	 */
	protected boolean isReverseOrder() {
		// Reports reverse order, the same as the ancestor axis it extends.
		return true;
	}

}
