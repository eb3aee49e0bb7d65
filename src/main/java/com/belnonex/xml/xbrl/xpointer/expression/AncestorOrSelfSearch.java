/*
 * Extends the inherited axis search so that the starting location itself is also included whenever
 * it passes the location test.
 */
package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.location.Location;
import com.belnonex.xml.xbrl.xpointer.location.LocationSet;

class AncestorOrSelfSearch extends DescendantAxis{
	private AncestorOrSelfSearch(){}

	AncestorOrSelfSearch(LocationTest locationTest){
		super(locationTest);
	}

	protected LocationSet searchLocations(Location currentLocation){
		LocationSet result=super.searchLocations(currentLocation);
		// The current location is appended after the inherited results, so it comes last in the
		// set.
		if(locationTest.matches(currentLocation)){
			result.addLocation(currentLocation);
		}

		return result;
	}
}
