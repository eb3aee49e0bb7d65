/*
 * Wraps an untyped ArrayList to give a SimpleType-typed list, delegating every call straight to
 * it; duplicates and insertion order are kept.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl;

import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleTypeList;

import java.io.Serializable;
import java.util.ArrayList;

public final class SimpleTypeListImpl implements SimpleTypeList, Serializable {
	private static final long serialVersionUID = 124918365875616868L;
	private ArrayList list = new ArrayList();

	public SimpleType get(int index) {
		return (SimpleType) list.get(index);
	}

	public int size() {
		return list.size();
	}

	public boolean contains(SimpleType simpleType) {
		return list.contains(simpleType);
	}

	public boolean add(SimpleType simpleType) {
		return list.add(simpleType);
	}

	/**
	 * Shifts later elements right; an index outside 0..size() throws IndexOutOfBoundsException.
	 */
	public void add(int index, SimpleType simpleType) {
		list.add(index, simpleType);
	}

	/**
	 * Removes only the first element equal to the argument and returns false if none matched.
	 */
	public boolean remove(SimpleType simpleType) {
		return list.remove(simpleType);
	}

	public int indexOf(SimpleType simpleType) {
		return list.indexOf(simpleType);
	}

	public String toString() {
		return list.toString();
	}
}
