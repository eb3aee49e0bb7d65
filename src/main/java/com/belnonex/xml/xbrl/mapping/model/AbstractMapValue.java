/*
 * Lets one data value stand in as a one-element value list, returning itself for index 0 and as
 * its first value, and holds an optional attribute set.
 */
package com.belnonex.xml.xbrl.mapping.model;

public abstract class AbstractMapValue implements MapValue, MapValueList, ValueAttribute {
	private MapValueAttrs valueAttrs;
	protected AbstractMapValue() {
		// Do Nothing
	}
	
	/* inherit javadoc */
	public MapValue getFirstValue() {
		return this;
	}

	/* inherit javadoc */
	public MapValue getValue(int index) {
		if (index != 0) {
			throw new IndexOutOfBoundsException("Illegal index : " + index);
		}
		return this;
	}

	/* inherit javadoc */
	public int getValueCount() {
		return 1;
	}

	/* inherit javadoc */
	public boolean isEmpty() {
		return false;
	}
	
	public void setAttribute(String attr, String value){
		// The attribute set is created on first write, so getMapValueAttrs returns null until an
		// attribute or a whole set is given.
		if(valueAttrs == null) valueAttrs = new MapValueAttrs();
		valueAttrs.setAttribute(attr, value);
	}
	
	public void setAttributes(MapValueAttrs valueAttrs){
		this.valueAttrs = valueAttrs;
	}
	
	public MapValueAttrs getMapValueAttrs(){
		return valueAttrs;
	}
}
