package com.belnonex.xml.xbrl.util;

import java.util.Vector;

/**
 * This class represents a path to an element node in an XML document.
 *
 */
public final class LocationPath {
	/**
	 * Steps are kept in the order parsed, outermost first.
	 */
	Vector steps = new Vector();

	public int getLength() {
		return steps.size();
	}

	/**
	 * An n outside 0 to getLength()-1 throws ArrayIndexOutOfBoundsException.
	 */
	public LocationStep item(int n) {
		return (LocationStep) steps.get(n);
	}

	public void addLocationStep(LocationStep aStep) {
		steps.add(aStep);
	}
}
