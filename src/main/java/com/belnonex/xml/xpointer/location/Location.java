package com.belnonex.xml.xpointer.location;

/**
 * Return data structure of XPointer expression evaluation.<br>
 * All locations returned by XPointer expressions evaluation are accessed by
 * this interface.<br>
 * <p>
 * A location holds one of the object types POINT, RANGE and XPNODE
 * (named so to avoid conflicts with DOM NODE).
 * <code>getLocationType()</code> tells which one is held; an empty location
 * reports UNKNOWN_LOCATION.
 * </p>
 */
public interface Location {

    /** Empty location which doesn't hold any object */
    public static final short UNKNOWN_LOCATION = 0;

    /** Location for holding XPNode */
    public static final short NODE_LOCATION = 1;

    /** Location for holding Point */
    public static final short POINT_LOCATION = 2;

    /** Location for holding Range */
    public static final short RANGE_LOCATION = 3;


    /**
     * Returns the object type of contents.
     * @return type of contents.
     */
    public short getLocationType();


    ///////////////////////////////////////////////////
    /////////////Location methods///////////////////////
    ///////////////////////////////////////////////////
    public Point getStartingPoint();
    /**
     * PointImpl returns itself as both starting and ending point; RangeImpl returns its two stored
     * ends.
     */
    public Point getEndingPoint();
    /**
     * The cover range of a point is the collapsed range at that point; a range is its own cover
     * range.
     */
    public Range getCoverRange();
    public Range getInsideRange();
    public String getBaseURI();
    /**
     * The default implementation returns an empty string, not null.
     */
    public String getStringValue();
    public String getNamespaceURI();
    public String getLocalPart();
    public String getQName();
    public Location getRootLocation();
    public Location getParentLocation();


    ///////////////////////////////////////////////////
    /////////////LocationSet methods////////////////////
    ///////////////////////////////////////////////////
    public LocationSet getAttributeLocations();
    /**
     * The default implementation returns a new empty set rather than null.
     */
    public LocationSet getChildLocations();

    ///////////////////////////////////////////////////
    /////////////Sibling methods////////////////////////
    ///////////////////////////////////////////////////
    public Location getPreviousSiblingLocation();
    /**
     * The default implementation returns null when there is no sibling.
     */
    public Location getNextSiblingLocation();
}
