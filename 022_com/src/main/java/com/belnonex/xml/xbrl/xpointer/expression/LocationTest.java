package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.location.Location;

/**
 *test adapted from XPath 
 */
interface LocationTest {
	/**
	 * check location with test data.
	 * @param node location data
	 * @return check result 
	 */
	public boolean equals(Location node);
}
