package com.belnonex.xml.xpointer.location.helper;

import com.belnonex.xml.xpointer.location.Location;
import com.belnonex.xml.xpointer.location.LocationSet;
import com.belnonex.xml.xpointer.location.Point;
import com.belnonex.xml.xpointer.location.Range;

/**
 * Class to provide the basic implementation of Location interface.
 * Each type of location overrides the methods based on its own semantics.<br>
 * This class holds only the type of location of node, point, or range.
 */
public class AbstractLocation implements Location {
    protected static final String STR_EMPTY = "";

    /**
     * Stays UNKNOWN_LOCATION unless a subclass constructor sets it. getLocationType is final, so
     * this field is the only way a subclass reports its type.
     */
    protected short type = UNKNOWN_LOCATION;

    /**
     * Returns the object type of contents.
     * @return type of contents.
     */
    public final short getLocationType() {
        return type;
    }

    ///////////////////////////////////////////////////
    /////////////Location methods///////////////////////
    ///////////////////////////////////////////////////

    public Point getStartingPoint() { return null; }

    /**
     * These defaults suit a location with no points, names or relatives: null for objects, and an
     * empty string for the string value.
     */
    public Point getEndingPoint() { return null; }

    /**
     * Returns the range covering this location.
     */
    public Range getCoverRange() { return null; }

    /**
     * Returns the range generated from the location including children.
     */
    public Range getInsideRange() { return null; }

    public String getBaseURI() { return null; }

    public String getStringValue() { return STR_EMPTY; }

    public String getNamespaceURI() { return null; }

    public String getLocalPart() { return null; }

    public String getQName() { return null; }

    public Location getRootLocation() { return null; }

    public Location getParentLocation() { return null; }

    ///////////////////////////////////////////////////
    /////////////LocationSet methods////////////////////
    ///////////////////////////////////////////////////

    public LocationSet getAttributeLocations() { return new LocationSetImpl(); }

    /**
     * Sets default to a new empty LocationSetImpl rather than null, so callers can loop over the
     * result without a null check.
     */
    public LocationSet getChildLocations() { return new LocationSetImpl(); }

    
    // sibling methods
    public Location getPreviousSiblingLocation(){ return null; }

    public Location getNextSiblingLocation(){ return null; }

}
