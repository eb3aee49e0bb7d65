/*
 * Collects every proper ancestor of a location that passes the step's test, following parent links
 * upward. The location itself is never included.
 */
package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.location.Location;
import com.belnonex.xml.xbrl.xpointer.location.LocationSet;
import com.belnonex.xml.xbrl.xpointer.location.helper.LocationSetImpl;

class AncestorAxis extends AbstractAxis
{
    protected AncestorAxis(){
	super();
    }

    AncestorAxis(LocationTest test){
	super(test);
    }

    protected LocationSet searchLocations(Location l){
	// Search from parent of the given node.
	Location parent=l.getParentLocation();
	LocationSetImpl lsi=new LocationSetImpl();

	// The loop ends when getParentLocation returns null. A location with no parent therefore
	// yields an empty set.
	while(null!=parent){
	    if(locationTest.matches(parent)) lsi.addLocation(parent);
	    parent=parent.getParentLocation();
	}
	return lsi;
    }

    /**
     * Reported to the context before searching, matching the nearest-first order in which
     * ancestors are gathered.
     */
    protected boolean isReverseOrder(){return true;}
}
