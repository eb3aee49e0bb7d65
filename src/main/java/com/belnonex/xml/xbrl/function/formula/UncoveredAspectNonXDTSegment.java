/*
 * Uncovered-aspect view giving the non-XDT segment content as an untyped list.
 */
package com.belnonex.xml.xbrl.function.formula;

import java.util.List;

public interface UncoveredAspectNonXDTSegment extends UncoveredAspectObject {
	int getAspectType();
	List getUncoveredNonXDTSegment();
}
