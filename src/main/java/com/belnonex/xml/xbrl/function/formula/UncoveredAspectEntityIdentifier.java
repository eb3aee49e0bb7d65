/*
 * Uncovered-aspect view exposing the entity identifier as a node.
 */
package com.belnonex.xml.xbrl.function.formula;

import com.belnonex.xml.xpath2.dm.Node;

public interface UncoveredAspectEntityIdentifier extends UncoveredAspectObject {
	int getAspectType();
	Node getUncoveredEntityIdentifer();
}
