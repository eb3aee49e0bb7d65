package com.belnonex.xml.xbrl.xwand.instance.impl;

import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A plain ordered list; add accepts duplicates and null.
 */
public final class ContextListImpl
	implements ContextList, Serializable {

	// internal area

	private static final long serialVersionUID = 3166544792174246257L;

	private ArrayList list;

	// methods

	public ContextListImpl() {
		list = new ArrayList();
	}

    /**
     * Get the context at the given index.
     * @param index the index of context
     * @return a context object at the given index
     */
	public Context get(int index) {
		return ((Context)list.get(index));
	}
	
    /**
     * Get the number of context object in current list.
     * @return the number of context
     */
	public int size() {
		return (list.size());
	}

    /**
     * Check if the given context object already exists in current list.
     * @param context a context object to check
     * @return true if the list contains the given one, false otherwise
     */
	public boolean contains(Context context) {
		// contains, remove and indexOf use equals, not s_equals. ContextImpl does not override
		// equals(Object), so for it this is identity.
		return (list.contains(context));
	}

    /**
     * Add a context object into current list.
     * @param context a context object to add
     * @return always return true
     */
	public boolean add(Context context) {
		return (list.add(context));
	}
	
    /**
     * Add a context object into current list at the given location.
     * @param index the location a context object to add
     * @param context a context object to add
     */
	public void add(int index, Context context) {
		// The index must be from 0 to size inclusive, else IndexOutOfBoundsException is thrown.
		list.add(index, context);
	}

    /**
     * Remove a context object from current list.
     * @param context a context object to remove
     * @return true if the given one is contained in the list and removed, false otherwise
     */
	public boolean remove(Context context) {
		// Removes only the first occurrence.
		return (list.remove(context));
	}

    /**
     * Return the index of the given context object.
     * @param context a context object to check
     */
	public int indexOf(Context context) {
		// Returns -1 when the context is absent.
		return (list.indexOf(context));
	}
	
	public String toString() {
		return (list.toString());
	}
}
