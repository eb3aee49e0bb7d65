package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.location.Location;

/**
 * Base for location tests; subclasses supply matches.
 */
abstract class LocationTest2 implements LocationTest {
	/**
	 * Evaluates given location is accepted the condition that this test performs.
	 * @param	location	Location to evaluate
	 * @return	True if the location is accepted.
	 */
	public abstract boolean matches(Location location);
}
