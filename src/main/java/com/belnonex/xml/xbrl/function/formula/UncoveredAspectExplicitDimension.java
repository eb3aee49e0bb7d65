/*
 * Uncovered-aspect view whose explicit dimension value comes back as a QName rather than a node.
 */
package com.belnonex.xml.xbrl.function.formula;

import com.belnonex.xml.xpath2.dm.AtomicQNameValue;

public interface UncoveredAspectExplicitDimension extends UncoveredAspectObject {
	int getAspectType();
	AtomicQNameValue getUncoveredExplicitDimension();
}
