package com.belnonex.xml.xbrl.xwand.taxonomy.role.impl;

import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.internal.RoleTypeInt;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An implementation class for RoleTypeList.
 * 
 */
public final class RoleTypeListImpl implements RoleTypeList, Serializable {
	private static final long serialVersionUID = 6899745057465742449L;
	private ArrayList list;

	/**
	 * Constructor.
	 */
	public RoleTypeListImpl(int initialSize) {
		list = new ArrayList(initialSize);
	}

	/**
	 * Constructor.
	 */
	public RoleTypeListImpl() {
		list = new ArrayList();
	}

	/**
	 * Returns an object of RoleType at the specified index in this list.
	 */
	public RoleType get(int index) {
		return (RoleType) list.get(index);
	}

	/**
	 * Returns the number of RoleType objects in this list.
	 */
	public int size() {
		return list.size();
	}

	/**
	 * Returns true if this list contains the specified RoleType.
	 */
	public boolean contains(RoleType obj) {
		// Uses equals; s_contains uses s_equals instead.
		return list.contains(obj);
	}

	/**
	 * Returns true if this list contains the specified RoleType(simple equality).
	 */
	public boolean s_contains(RoleType obj) {
		return s_contains(obj, null);
	}

	/**
	 * Skips excludeElement by identity, so a role type can be checked for a match against all
	 * entries but itself.
	 */
	public boolean s_contains(RoleType obj, RoleType excludeElement) {
		for (int i = 0, sz = list.size(); i < sz; i++) {
			RoleTypeInt rt = (RoleTypeInt) list.get(i);
			if (rt == excludeElement)
				continue;
			if (rt.s_equals(obj))
				return true;
		}
		return false;
	}

	/**
	 * Appends the specified RoleType to the end of this list and adds its reference count.
	 * 
	 * @return true if the RoleType is added.
	 * @throws NullPointerException if the specified RoleType is <code>null</code>
	 */
	public boolean add(RoleType obj) {
		// Always returns true. Adding the same role type twice counts it twice.
		return list.add(((RoleTypeInt) obj).addReferenceCount());
	}

	/**
	 * Inserts the specified RoleType at the specified position in this list.
	 * 
	 * @throws NullPointerException if the specified RoleType is <code>null</code>
	 */
	public void add(int index, RoleType obj) {
		list.add(index, ((RoleTypeInt) obj).addReferenceCount());
	}

	/**
	 * Removes the specified object from this list.
	 */
	public boolean remove(RoleType obj) {
		// The count is reduced only when an element was actually removed, which keeps it balanced
		// with add.
		boolean b = list.remove(obj);
		if (b)
			((RoleTypeInt) obj).reduceReferenceCount();
		return b;
	}

	/**
	 * Returns the index of the object.
	 */
	public int indexOf(RoleType obj) {
		return list.indexOf(obj);
	}

	public String toString() {
		return list.toString();
	}
}
