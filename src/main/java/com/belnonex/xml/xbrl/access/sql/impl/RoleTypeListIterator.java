/*
 * Walks a RoleTypeList front to back as a read-only Iterator, using a cursor that starts at -1 so
 * that the first next() reads index 0.
 */
package com.belnonex.xml.xbrl.access.sql.impl;

import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;

import java.util.Iterator;

public class RoleTypeListIterator implements Iterator {

	private RoleTypeList roleTypes;
	private int index;
	
	public RoleTypeListIterator(RoleTypeList roleTypes) {
		this.roleTypes = roleTypes;
		this.index = -1;
	}
	
	public void remove() {
		throw new UnsupportedOperationException();
	}
	
	public boolean hasNext() {
		return this.index < (roleTypes.size() - 1);
	}
	
	public Object next() {
		return roleTypes.get(++this.index);
	}
}
