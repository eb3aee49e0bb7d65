/*
 * Uncovered-aspect view exposing the location as a node.
 */
package com.belnonex.xml.xbrl.function.formula;

import com.belnonex.xml.xpath2.dm.Node;

public interface UncoveredAspectLocation extends UncoveredAspectObject {
	int getAspectType();
	Node getUncoveredLocation();
}
