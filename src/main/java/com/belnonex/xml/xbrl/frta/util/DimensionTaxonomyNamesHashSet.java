/*
 * Set of nine element local names for membership tests; explicitMember and typedMember also appear
 * in DimensionInstanceNamesHashSet.
 */
package com.belnonex.xml.xbrl.frta.util;

import java.util.HashSet;

class DimensionTaxonomyNamesHashSet extends HashSet {
	DimensionTaxonomyNamesHashSet() {
		add("contextElement");
		add("targetRole");
		add("closed");
		add("usable");
		add("typedDomainRef");
		add("hypercubeItem");
		add("dimensionItem");
		add("explicitMember");
		add("typedMember");
	}	
}
