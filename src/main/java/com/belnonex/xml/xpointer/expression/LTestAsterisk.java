package com.belnonex.xml.xpointer.expression;

import com.belnonex.xml.xpointer.location.Location;
import com.belnonex.xml.xpointer.location.XPNode;

import org.w3c.dom.Node;

/**
 * location test asterisk  
 */
class LTestAsterisk extends AbstractLocationTest {
	// principal node type
	private short principalNodeType;
	// << constructor >>
	@SuppressWarnings("unused")
	private LTestAsterisk() {
		// The default principal node type is element.
		principalNodeType = Node.ELEMENT_NODE;
	}
	// << constructor >>
	LTestAsterisk(short principalNodeType) {
		this.principalNodeType = principalNodeType;
	}
	// Implement super class's abstract method
	/**
	 * check location with test data
	 * @param location location data
	 * @return test result
	 */
	public boolean equals(Location location) { 
		// location type 1: node location
		if(Location.NODE_LOCATION == location.getLocationType()) {
			XPNode xpnode = (XPNode)location;
			return principalNodeType == xpnode.getRawNode().getNodeType();
		} else {
			return false;
		}
	}
	/**
	 * get kind of locationtest
	 * @return kind of locationtest 
	 */
	short getLocationTestKind() {
		// Kind 1 is the asterisk test; the other tests use 2, 3 and 4.
		return AbstractLocationTest.LOCATION_TEST_KIND_ASTERISK;
	}
}
