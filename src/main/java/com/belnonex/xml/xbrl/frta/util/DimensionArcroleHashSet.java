/*
 * Collects the six dimension arcroles from XBRLDimensionURIBag constants, so changing a constant
 * there changes what this set contains.
 */
package com.belnonex.xml.xbrl.frta.util;

import java.util.HashSet;

class DimensionArcroleHashSet extends HashSet {
	DimensionArcroleHashSet() {
		add(XBRLDimensionURIBag.HYPERCUBE_DIMENSION);
		add(XBRLDimensionURIBag.DIMENSION_DOMAIN);
		add(XBRLDimensionURIBag.DOMAIN_MEMBER);
		add(XBRLDimensionURIBag.ALL);
		add(XBRLDimensionURIBag.NOTALL);
		add(XBRLDimensionURIBag.DIMENSION_DEFAULT);
	}	
}
