/*
 * A location stretching from a starting point to an ending point.
 */
package com.belnonex.xml.xbrl.xpointer.location;

public interface Range extends Location {
	
	public boolean isCollaspedRange ();
}
