package com.belnonex.xml.xpointer.location;

/**
 * RANGE is the interface to access Range in the document.<br>
 * A range is the part of the document between its starting point and its
 * ending point.
 */
public interface Range extends Location {

    /**
     * Check whether the starting point and the ending point of the RANGE are
     * the same.
     */
    public boolean isCollaspedRange();
}
