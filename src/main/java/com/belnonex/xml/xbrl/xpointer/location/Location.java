/*
 * Describes a location of any kind through a type code, start and end points, cover and inside
 * ranges, and node-style name, value and navigation accessors.
 */
package com.belnonex.xml.xbrl.xpointer.location;

public interface Location {	
	/**
	 * LocationSetImpl's comparators cast by this code: POINT_LOCATION to Point, RANGE_LOCATION to
	 * Range, and any other code, including UNKNOWN_LOCATION, to XPNode.
	 */
	public static final short UNKNOWN_LOCATION = 0;
	public static final short NODE_LOCATION = 1;
	public static final short POINT_LOCATION = 2;
	public static final short RANGE_LOCATION = 3;
	
	public short getLocationType ();
	
	/* as a point */
	public Point getStartingPoint ();
	
	public Point getEndingPoint ();
	
	/* as a range */
	public Range getCoverRange ();
	
	public Range getInsideRange ();
	
	/* accessor to the location information */
	public String getBaseURI ();
	
	public String getStringValue ();

	public String getNamespaceURI ();
	
	public String getLocalPart ();
	
	public String getQName ();
	
	public Location getRootLocation ();
	
	public Location getParentLocation ();
	
	public LocationSet getAttributeLocations ();
	
	public LocationSet getChildLocations ();
	
	public Location getPreviousSiblingLocation ();
	
	public Location getNextSiblingLocation ();
}
