package com.belnonex.xml.xpointer.expression;

import com.belnonex.xml.xpointer.location.Location;

/**
 * location test namespace prefix
 */
class LTestNamespacePrefix extends AbstractLocationTest {
	// principal node type
	private short principalNodeType;
	// namespace URI
	private String namespaceURI;
	// << constructor >>
	public LTestNamespacePrefix(short principalNodeType,String namespaceURI) {
		this.principalNodeType = principalNodeType;
		this.namespaceURI = namespaceURI;
	}
	// Implement super class's abstract method
	/**
	 * check location with test data.
	 * @param location location data
	 * @return test result
	 */
	public boolean equals(Location location) {
		String namespaceURI2;
		// A location whose qualified name is null or has no colon counts as having no namespace,
		// even if getNamespaceURI would return one.
		String qnam = location.getQName();
		if(null == qnam || -1 == qnam.indexOf(':')) {
			namespaceURI2 = null;
		} else {
			namespaceURI2 = location.getNamespaceURI();
		}
		// namespaceURI must be non-null, since equals is called on it.
		return namespaceURI.equals(namespaceURI2);
	}
	/**
	 * return kind of location test
	 * @return kind of location test.
	 */
	short getLocationTestKind() {
		return AbstractLocationTest.LOCATION_TEST_KIND_NAMESPACE_PREFIX;
	}
}
