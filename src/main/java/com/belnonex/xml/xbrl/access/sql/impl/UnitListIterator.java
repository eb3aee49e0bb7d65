/*
 * Read-only Iterator over a UnitList by position: the cursor starts at -1, next() pre-increments
 * it, and hasNext() stops once it reaches size minus one.
 */
package com.belnonex.xml.xbrl.access.sql.impl;

import com.belnonex.xml.xbrl.xwand.instance.UnitList;

import java.util.Iterator;

public class UnitListIterator implements Iterator {

	private UnitList units;
	private int index;
	
	public UnitListIterator(UnitList units) {
		this.units = units;
		this.index = -1;
	}
	
	public void remove() {
		throw new UnsupportedOperationException();
	}
	
	public boolean hasNext() {
		return this.index < (units.size() - 1);
	}
	
	public Object next() {
		return this.units.get(++this.index);
	}
}
