/*
 * Locator list that delays creating its ArrayList until the first add, using the capacity given at
 * construction (one by default). Until then, size, contains, indexOf and remove answer as if the
 * list were empty.
 */
package com.belnonex.xml.xbrl.xwand.common.impl;

import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.LocatorList;

import java.io.Serializable;
import java.util.ArrayList;

public final class LocatorListImpl implements LocatorList, Serializable {

	private static final long serialVersionUID = 1871017190505627436L;
	private ArrayList list;
	/**
	 * Used only as the initial capacity when the ArrayList is created.
	 */
	int m_cap;
	
	public LocatorListImpl() {
		this(1);
	}
	
	public LocatorListImpl(int cap) {
		m_cap = cap;
	}
	
	public Locator get(int index) {
		// Before the first add, every index is out of range.
		if (list == null) throw new IndexOutOfBoundsException();
		return (Locator)list.get(index);
	}
	
	public int size() {
		if (list == null) return 0;
		return list.size();
	}
	
	public boolean contains(Locator loc) {
		if (list == null) return false;
		return list.contains(loc);
	}
	
	public boolean add(Locator loc) {
		if (list == null) list = new ArrayList(m_cap);
		return list.add(loc);
	}
	
	/**
	 * On an empty list only index 0 succeeds; other indexes make ArrayList throw
	 * IndexOutOfBoundsException.
	 */
	public void add(int index, Locator loc) {
		if (list == null) list = new ArrayList(m_cap);
		list.add(index, loc);
	}
	
	public boolean remove(Locator loc) {
		if (list == null) return false;
		return list.remove(loc);
	}
	
	public int indexOf(Locator loc) {
		if (list == null) return -1;
		return list.indexOf(loc);
	}
	
	public String toString() {
		if (list == null) return super.toString();
		return list.toString();
	}
}
