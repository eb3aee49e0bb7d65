package com.belnonex.xml.xbrl.utr.impl;

import com.belnonex.xml.xbrl.utr.UTREntry;
import com.belnonex.xml.xbrl.utr.UTREntryList;

import java.util.ArrayList;

/**
 * UTREntryList implementation
 *
 */
public final class UTREntryListImpl implements UTREntryList {

    /**
     * The list is raw, so get() casts each element to UTREntry. add() keeps duplicates and
     * insertion order.
     */
    private ArrayList list = new ArrayList();

    /**
     * returns the index-th member.
     *
     * @param index index value to get member
     * @return index-th member
     * @exception IndexOutOfBoundsException
     */
    public UTREntry get(int index) {
	if (list == null) {
            throw new IndexOutOfBoundsException();
        }
	// An index outside 0..size()-1 throws IndexOutOfBoundsException from ArrayList.
	return (UTREntry)list.get(index);
    }

    /**
     * returns the number of items in this list.
     *
     * @return the number of items in this list.
     */
    public int size() {
	return list.size();
    }


    /**
     * check the list contains a UTREntry
     *
     * @param obj obj to check containing
     * @return true if list contains obj
     */
    public boolean contains(UTREntry obj) {
	// contains, remove and indexOf compare with equals(), not identity.
	return list.contains(obj);
    }

    /**
     * add a member to the list
     *
     * @param newChild new member to add
     * @return true
     */
    public boolean add(UTREntry newChild) {
	return list.add(newChild);
    }

    /**
     * insert a member at a specific position.
     *
     * @param index index value to insert new member
     * @param child new member insert at position
     */
    public void add(int index, UTREntry child) {
	list.add(index, child);
    }

    /**
     * remove a member from the list
     *
     * @param obj member to remove
     * @return true if contains and removed
     */
    public boolean remove(UTREntry obj) {
	// Only the first equal occurrence is removed.
	return list.remove(obj);
    }

    /**
     * get an index is the list contains a member.
     *
     * @param obj object to check containing
     * @return index of member (return "-1" if non-contain)
     */
    public int indexOf(UTREntry obj) {
	return list.indexOf(obj);
    }

    public String toString() {
        if (list == null) return super.toString();
        else              return list.toString();
    }

}
