/*
 * Uncovered-aspect view that reports the concept as a QName value.
 */
package com.belnonex.xml.xbrl.function.formula;

import com.belnonex.xml.xpath2.dm.AtomicQNameValue;

public interface UncoveredAspectConcept extends UncoveredAspectObject {
	int getAspectType();
	AtomicQNameValue getConceptQName();
}
