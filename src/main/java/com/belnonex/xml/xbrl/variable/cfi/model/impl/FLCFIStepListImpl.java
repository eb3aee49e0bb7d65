package com.belnonex.xml.xbrl.variable.cfi.model.impl;

import com.belnonex.xml.xbrl.gnl.model.util.GNLObjectList;
import com.belnonex.xml.xbrl.variable.cfi.model.FLCFIStep;
import com.belnonex.xml.xbrl.variable.cfi.model.FLCFIStepList;

/**
 * A class which represents a read-only list of 'Step' instances.
 */
public class FLCFIStepListImpl extends GNLObjectList implements FLCFIStepList {
	/**
	 * Generates an empty list.
	 */
	public FLCFIStepListImpl() {
	}
	/**
	 * Generates an empty list with the specified capacity.
	 * @param capacity The initial capacity this framework secures to store the target objects
	 */
	public FLCFIStepListImpl(int capacity) {
		super(capacity);
	}

	public boolean contains(FLCFIStep cfiStep) {
		// Membership follows the equivalence used by GNLObjectList.containsObject.
		return super.containsObject(cfiStep);
	}
	public FLCFIStep get(int index) {
		// The cast holds because add only accepts FLCFIStep objects.
		return (FLCFIStep)super.getObject(index);
	}
	public int size() {
		return super.getObjectNum();
	}

	/** Adds an object which represents an 'Step' to this list. */
	public void add(FLCFIStep cfiStep) {
		// Only this class can add entries. The FLCFIStepList interface has no mutator, so callers
		// holding the interface see a read-only list.
		super.addObject(cfiStep);
	}
}
