/*
 * Enumerates every pairing of two creators' values as a nested loop, with first as the outer loop
 * and second as the inner one. The constructor advances first once, and hasCurrent records whether
 * first still holds a value. The segment and scenario getters join both creators' current arrays,
 * with first's elements before second's, so next() must return true before they are read.
 */
package com.belnonex.xml.xbrl.dimension.util.internal;

import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;

/**
 * ContextSubElementCreator for multiple determinants.
 */
public class CompositeContextSubElementCreator implements ContextSubElementCreator {
	private ContextSubElementCreator first;
	private ContextSubElementCreator second;
	private boolean hasCurrent;

	public CompositeContextSubElementCreator(
			ContextSubElementCreator first,
			ContextSubElementCreator second) {

		this.first = first;
		this.second = second;

		hasCurrent = first.next();
	}

	public boolean next() {
		if (hasCurrent) {
			if (second.next()) {
				return true;
			} else {
				hasCurrent = first.next();
				second.reset();
				// With first moved on and second rewound, recursing takes second's first value; if
				// second is empty, this repeats until first runs out and returns false.
				return next();
			}
		}
		return false;
	}

	public void reset() {
		first.reset();
		second.reset();
		hasCurrent = first.next();
	}

	public ContextSubElement[] getSegmentContextSubElements() {
		return concat(
				first.getSegmentContextSubElements(),
				second.getSegmentContextSubElements());
	}

	public ContextSubElement[] getScenarioContextSubElements() {
		return concat(
				first.getScenarioContextSubElements(),
				second.getScenarioContextSubElements());
	}

	private ContextSubElement[] concat(
			ContextSubElement[] array1,
			ContextSubElement[] array2) {

		if (array1.length == 0) {
			return array2;
		} else if (array2.length == 0) {
			return array1;
		} else {
			// Both parts are non-empty here, so lengths 1 and 2 give a new array of 3; when one
			// part is empty, the other array is returned itself and not copied.
			ContextSubElement[] result = new ContextSubElement[array1.length + array2.length];
			System.arraycopy(array1, 0, result, 0, array1.length);
			System.arraycopy(array2, 0, result, array1.length, array2.length);
			return result;
		}
	}
}
