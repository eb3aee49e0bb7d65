/*
 * Uncovered-aspect view exposing the typed dimension value as a node.
 */
package com.belnonex.xml.xbrl.function.formula;

import com.belnonex.xml.xpath2.dm.Node;

public interface UncoveredAspectTypedDimension extends UncoveredAspectObject {
	int getAspectType();
	Node getUncoveredTypedDimension();
}
