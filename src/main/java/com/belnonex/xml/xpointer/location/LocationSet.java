package com.belnonex.xml.xpointer.location;

/**
 * XPointer expression evaluator returns the resulting locations in the set 
 * of Locations. 
 * A location is one of type POINT, RANGE, and XPNODE. 
 * The set is provided as a vector like array.
 */
public interface LocationSet {
    
    /**
     * Adds a single location to the set.
     */ 
    public void addLocation(Location location);

    /**
     * Returns a Location by its index.<br>
     */

    public Location getLocation(int index) throws ArrayIndexOutOfBoundsException;

    /**
     * Adds all locations of the given set.
     */ 
    public void addLocationSet(LocationSet locset);
    
    
    
    /**
     * Returns the number of locations in the set.
     */ 
    public int size();
    
    
    
    /**
     * Removes all locations from the set.
     */ 
    public void clear();    
}
