package com.belnonex.xml.xbrl.xwand.taxonomy.role.impl;

import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOn;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOnList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.internal.UsedOnInt;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An Implementation class for UsedOnList.
 * 
 */
public final class UsedOnListImpl implements UsedOnList, Serializable {
	private static final long serialVersionUID = -7593693532478672402L;

	public UsedOnListImpl(AbstractRoleTypeImpl abstractRoleType) {
		// Capacity 2, since most role types have few used-ons.
		list = new ArrayList(2); // first size 2
		this.abstractRoleType = abstractRoleType;
	}

	/**
	 * Returns an UsedOn at the specified index in this list.
	 */
	public UsedOn get(int index) {
		return (UsedOn) list.get(index);
	}

	/**
	 * Returns the number of UsedOn objects in this list.
	 */
	public int size() {
		return list.size();
	}

	/**
	 * Returns true if this list contains the specified UsedOn element.
	 */
	public boolean contains(UsedOn obj) {
		return list.contains(obj);
	}

	/**
	 * Appends the specified UsedOn to the end of this list and sets this list's role type as its owner.
	 * 
	 * @return true if the UsedOn is added.
	 * @throws NullPointerException if the specified UsedOn is <code>null</code>
	 */
	public boolean add(UsedOn obj) {
		((UsedOnInt) obj).setAbstractRoleType(abstractRoleType);
		// The owner is set before the element is added. If setAbstractRoleType throws, the list is
		// unchanged.
		return list.add(obj);
	}

	/**
	 * Inserts the specified UsedOn at the specified position in this list.
	 * 
	 * @throws NullPointerException if the specified UsedOn is <code>null</code>
	 */
	public void add(int index, UsedOn obj) {
		((UsedOnInt) obj).setAbstractRoleType(abstractRoleType);
		// Same ordering as add: the owner is set first, so a failure leaves the list unchanged.
		list.add(index, obj);
	}

	/**
	 * Removes the specified object from this list.
	 */
	public boolean remove(UsedOn obj) {
		((UsedOnInt) obj).setAbstractRoleType(null);
		// The owner is cleared even when obj is not in the list.
		return list.remove(obj);
	}

	/**
	 * Returns the index of the object.
	 */
	public int indexOf(UsedOn obj) {
		return list.indexOf(obj);
	}

	void clear() {
		// Each used-on is detached from its owner before the list is emptied.
		for (int i = 0, sz = list.size(); i < sz; ++i) {
			((UsedOnInt) list.get(i)).setAbstractRoleType(null);
		}
		list.clear();
	}

	/**
	 * Matches by expanded name rather than by object; a null name never matches.
	 */
	boolean contains(String expandedName) {
		boolean contain = false;
		if (expandedName != null) {
			for (int i = 0, sz = list.size(); i < sz; i++) {
				if (expandedName.equals(((UsedOnInt) list.get(i)).getExpandedName())) {
					contain = true;
					break;
				}
			}
		}
		return contain;
	}

	public String toString() {
		return list.toString();
	}

	private ArrayList list;
	private final AbstractRoleTypeImpl abstractRoleType;
}
