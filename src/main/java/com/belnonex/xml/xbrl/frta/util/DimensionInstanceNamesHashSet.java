/*
 * Holds the two member element local names for membership checks.
 */
package com.belnonex.xml.xbrl.frta.util;

import java.util.HashSet;

class DimensionInstanceNamesHashSet extends HashSet {
	DimensionInstanceNamesHashSet() {
		add("explicitMember");
		add("typedMember");
	}
}
