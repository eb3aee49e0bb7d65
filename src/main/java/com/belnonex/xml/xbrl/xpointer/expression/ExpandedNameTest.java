package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.location.Location;

/**
 * Class represents the node test for specific names. 
 * 
 * In this class, both the namespace URI and local name must match.
 * 
 */
class ExpandedNameTest extends LocationTest2 {

	/**
	 * The name of the location.
	 */
	private NameTestSpec nameTest = null;

	/**
	 * The default constructor. Cannot use this by inhibited.
	 */
	protected ExpandedNameTest() {
	}

	/**
	 * The constructor.
	 * 
	 * @param nameTest The node test for specific names.
	 */
	ExpandedNameTest(NameTestSpec nameTest) {
		super();
		this.nameTest = nameTest;
	}

	/**
	 * (Overrides the method in LocationTest2)
	 * 
	 * Returns whether the location matches to the name.
	 * 
	 * @param context The location matches to the name.
	 * @return true if matches.
	 */
	public boolean matches(Location context) {

		// The local name must match exactly before the namespace is considered.
		if (!this.nameTest.getLocalName().equals(context.getLocalPart())) {
			return false;
		}
		String prefix = this.nameTest.getPrefix();
		String nsuri = context.getNamespaceURI();
		// A name with no namespace matches only a location with no namespace URI. Otherwise the
		// value from getPrefix must equal the location's namespace URI.
		if ((null == prefix) && (null == nsuri)) {
			;
		} else if ((null != prefix) && prefix.equals(nsuri)) {
			;
		} else {
			return false;
		}
		return true;
	}

}
