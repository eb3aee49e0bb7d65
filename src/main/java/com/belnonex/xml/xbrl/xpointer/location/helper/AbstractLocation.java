/*
 * Gives every Location method a neutral default: null for points, ranges, names and navigation, an
 * empty string value, and empty location sets for attributes and children. Subclasses override
 * only what applies to them. The type code starts as UNKNOWN_LOCATION, and subclass constructors
 * assign it, as PointImpl does.
 */
package com.belnonex.xml.xbrl.xpointer.location.helper;

import com.belnonex.xml.xbrl.xpointer.location.Location;
import com.belnonex.xml.xbrl.xpointer.location.LocationSet;
import com.belnonex.xml.xbrl.xpointer.location.Point;
import com.belnonex.xml.xbrl.xpointer.location.Range;

public class AbstractLocation implements Location {
	protected static final String STR_EMPTY = "";
	
	protected short type = Location.UNKNOWN_LOCATION;
	/**
	 * The getter is final, so the protected field is the only way a subclass sets its type.
	 */
	public final short getLocationType () { return this.type; }
	
	// default acquisitor of attributes	
	public Point getStartingPoint () { return null; }
	public Point getEndingPoint () { return null; }
	public Range getCoverRange () { return null; }
	public Range getInsideRange () { return null; }
	public String getBaseURI () { return null; }
	public String getStringValue () { return AbstractLocation.STR_EMPTY; }
	public String getNamespaceURI () { return null; }
	public String getLocalPart () { return null; }
	public String getQName () { return null; }
	public Location getRootLocation () { return null; }
	public Location getParentLocation () { return null; }
	/**
	 * Each call builds a new empty set, so a caller that adds to the result changes no other
	 * caller's set.
	 */
	public LocationSet getAttributeLocations () { return new LocationSetImpl(); }
	public LocationSet getChildLocations () { return new LocationSetImpl(); }
	public Location getPreviousSiblingLocation () { return null; }
	public Location getNextSiblingLocation () { return null; }
}
