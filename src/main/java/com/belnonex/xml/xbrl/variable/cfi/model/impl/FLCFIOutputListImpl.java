package com.belnonex.xml.xbrl.variable.cfi.model.impl;

import com.belnonex.xml.xbrl.gnl.model.util.GNLObjectList;
import com.belnonex.xml.xbrl.variable.cfi.model.FLCFIOutput;
import com.belnonex.xml.xbrl.variable.cfi.model.FLCFIOutputList;

/**
 * A class which represents a read-only list of 'Output' instances.
 */
public class FLCFIOutputListImpl extends GNLObjectList implements FLCFIOutputList {
	/**
	 * Generates an empty list.
	 */
	public FLCFIOutputListImpl() {
	}
	/**
	 * Generates an empty list with the specified capacity.
	 * @param capacity The initial capacity this framework secures to store the target objects
	 */
	public FLCFIOutputListImpl(int capacity) {
		super(capacity);
	}

	public boolean contains(FLCFIOutput cfiOutput) {
		// Membership follows the equivalence used by GNLObjectList.containsObject.
		return super.containsObject(cfiOutput);
	}
	public FLCFIOutput get(int index) {
		// The cast holds because add only accepts FLCFIOutput objects.
		return (FLCFIOutput)super.getObject(index);
	}
	public int size() {
		return super.getObjectNum();
	}

	/** Adds an object which represents an 'Output' to this list. */
	public void add(FLCFIOutput cfiOutput) {
		// Only this class can add entries. The FLCFIOutputList interface has no mutator, so
		// callers holding the interface see a read-only list.
		super.addObject(cfiOutput);
	}
}
