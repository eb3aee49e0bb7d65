/*
 * Uncovered-aspect view exposing the period as a node.
 */
package com.belnonex.xml.xbrl.function.formula;

import com.belnonex.xml.xpath2.dm.Node;

public interface UncoveredAspectPeriod extends UncoveredAspectObject {
	int getAspectType();
	Node getUncoveredPeriod();
}
