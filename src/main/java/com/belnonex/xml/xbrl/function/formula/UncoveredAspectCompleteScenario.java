/*
 * Uncovered-aspect view exposing the complete scenario as a single node.
 */
package com.belnonex.xml.xbrl.function.formula;

import com.belnonex.xml.xpath2.dm.Node;

public interface UncoveredAspectCompleteScenario extends UncoveredAspectObject {
	int getAspectType();
	Node getUncoveredCompleteScenario();
}
