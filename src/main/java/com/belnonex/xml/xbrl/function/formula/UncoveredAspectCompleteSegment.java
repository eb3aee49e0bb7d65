/*
 * Uncovered-aspect view exposing the complete segment as a single node.
 */
package com.belnonex.xml.xbrl.function.formula;

import com.belnonex.xml.xpath2.dm.Node;

public interface UncoveredAspectCompleteSegment extends UncoveredAspectObject {
	int getAspectType();
	Node getUncoveredCompleteSegment();
}
