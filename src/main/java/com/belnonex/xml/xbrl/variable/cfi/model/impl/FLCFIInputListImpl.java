package com.belnonex.xml.xbrl.variable.cfi.model.impl;

import com.belnonex.xml.xbrl.gnl.model.util.GNLObjectList;
import com.belnonex.xml.xbrl.variable.cfi.model.FLCFIInput;
import com.belnonex.xml.xbrl.variable.cfi.model.FLCFIInputList;

/**
 * A class which represents a read-only list of 'Input' instances.
 */
public class FLCFIInputListImpl extends GNLObjectList implements FLCFIInputList {
	/**
	 * Generates an empty list.
	 */
	public FLCFIInputListImpl() {
	}
	/**
	 * Generates an empty list with the specified capacity.
	 * @param capacity The initial capacity this framework secures to store the target objects
	 */
	public FLCFIInputListImpl(int capacity) {
		super(capacity);
	}

	public boolean contains(FLCFIInput cfiInput) {
		// Membership follows the equivalence used by GNLObjectList.containsObject.
		return super.containsObject(cfiInput);
	}
	public FLCFIInput get(int index) {
		// The cast holds because add only accepts FLCFIInput objects.
		return (FLCFIInput)super.getObject(index);
	}
	public int size() {
		return super.getObjectNum();
	}

	/** Adds an object which represents an 'Input' to this list. */
	public void add(FLCFIInput cfiInput) {
		// Only this class can add entries. The FLCFIInputList interface has no mutator, so callers
		// holding the interface see a read-only list.
		super.addObject(cfiInput);
	}
}
