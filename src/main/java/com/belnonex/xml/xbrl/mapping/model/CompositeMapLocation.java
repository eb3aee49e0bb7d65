/*
 * A location made of an indexed series of single locations, itself usable as one.
 */
package com.belnonex.xml.xbrl.mapping.model;

public interface CompositeMapLocation extends SingleMapLocation {
	public int getChildCount();
	public SingleMapLocation getChild(int index);
}
