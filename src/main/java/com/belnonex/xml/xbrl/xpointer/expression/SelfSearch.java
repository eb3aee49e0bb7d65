/*
 * Axis search that looks only at the current location itself, yielding a set of at most one
 * location.
 */
package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.location.Location;
import com.belnonex.xml.xbrl.xpointer.location.LocationSet;
import com.belnonex.xml.xbrl.xpointer.location.helper.LocationSetImpl;

class SelfSearch extends AbstractAxis {
	private SelfSearch(){}

	SelfSearch(LocationTest locationTest){
		super(locationTest);
	}

	protected LocationSet searchLocations(Location currentLocation){
		LocationSet result=new LocationSetImpl();
		//collect the current location if it matches
		if(locationTest.matches(currentLocation)){
			result.addLocation(currentLocation);
		}
		// A location that fails the test gives an empty set, not null.
		return result;
	}
}
