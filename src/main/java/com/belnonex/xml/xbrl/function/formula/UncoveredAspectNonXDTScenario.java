/*
 * Uncovered-aspect view giving the non-XDT scenario content as an untyped list.
 */
package com.belnonex.xml.xbrl.function.formula;

import java.util.List;

public interface UncoveredAspectNonXDTScenario extends UncoveredAspectObject {
	int getAspectType();
	List getUncoveredNonXDTScenario();
}
