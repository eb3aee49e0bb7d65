/*
 * Uncovered-aspect view exposing the unit as a node.
 */
package com.belnonex.xml.xbrl.function.formula;

import com.belnonex.xml.xpath2.dm.Node;

public interface UncoveredAspectUnit extends UncoveredAspectObject {
	int getAspectType();
	Node getUncoveredUnit();
}
