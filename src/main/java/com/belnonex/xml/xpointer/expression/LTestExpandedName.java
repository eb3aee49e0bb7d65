package com.belnonex.xml.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.expression.ExpandedName;
import com.belnonex.xml.xpointer.location.Location;

/**
 * location test expanded name
 */
class LTestExpandedName extends AbstractLocationTest {
	// ExpandedName
	private ExpandedName expandedName;
	// << constructor >>
	@SuppressWarnings("unused")
	protected LTestExpandedName() {
		expandedName = null;
	}
	// << constructor >>
	LTestExpandedName(ExpandedName expandedName) {
		this.expandedName = expandedName;
	}
	// Implement extended abstract method
	/**
	 * check location with test data
	 * @param location location data
	 * @return test result
	 */
	public boolean equals(Location location) {
		// Local parts must be equal, and namespace URIs must be either both null or equal. A null
		// test URI never matches a location that has a URI.
		if(expandedName.getLocalName().equals(location.getLocalPart())) {
			String str1 = expandedName.getNamespaceURI();
			String str2 = location.getNamespaceURI();
			if((null == str1 && null == str2) ||
					(null != str1 && str1.equals(str2))) {
				return true;
			}
		}
		return false;
	}
	/**
	 * return kind of location test
	 * @return kind of location test
	 */
	short getLocationTestKind() {
		return AbstractLocationTest.LOCATION_TEST_KIND_EXPANDED_NAME;
	}
}
