/*
 * Tests two objects for equivalence under a ComparisonInfo, returning a boxed Boolean.
 */
package com.belnonex.xml.xbrl.diff.processor;

import com.belnonex.xml.xbrl.diff.common.ComparisonInfo;

public interface ObjectComparator {
	
	public Boolean isEquivalent(
		Object obj1, 
		Object obj2, 
		ComparisonInfo comparisonInfo);
	
}
