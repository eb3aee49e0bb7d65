/*
 * An indexed collection of locations that can be added singly or merged from another set.
 */
package com.belnonex.xml.xbrl.xpointer.location;

public interface LocationSet {
	public void addLocation (Location location);
	
	public Location getLocation (int iIndex) throws ArrayIndexOutOfBoundsException;
	
	public void addLocationSet (LocationSet locationSet);

	public int size ();
	
	public void clear ();
}
