/*
 * Selects the attribute locations of the context location that pass the step's test, in the order
 * that getAttributeLocations returns them.
 */
package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.location.Location;
import com.belnonex.xml.xbrl.xpointer.location.LocationSet;
import com.belnonex.xml.xbrl.xpointer.location.helper.LocationSetImpl;

class AttributeAxis extends AbstractAxis
{
    private AttributeAxis(){super();}

    AttributeAxis(LocationTest test){
	super(test);
    }

    /**
     * Scans only the attributes of the given location, not those of its descendants. When there
     * are no attributes, or none match, it returns an empty set.
     */
    protected LocationSet searchLocations(Location here){
	LocationSetImpl foundLocations=new LocationSetImpl();
	Location attrloc;
	LocationSet attrs=here.getAttributeLocations();
	for(int i=0;i<attrs.size();++i){
	    attrloc=attrs.getLocation(i);
	    if(locationTest.matches(attrloc)){
		foundLocations.addLocation(attrloc);
	    }
	}
	return foundLocations;
    }

    static short getAxisType(){
	return 2;
    }
}
