/*
 * Exposes a unit's id, its multiply and divide flags, and its measure lists.
 */
package com.belnonex.xml.xbrl.xwand.instance.streaming;

import com.belnonex.xml.xbrl.xwand.instance.MeasureList;

public interface STUnit extends STComponent
{
	String getId();
	
	boolean isMultiply();
	
	boolean isDivide();

	MeasureList getMeasures();

	MeasureList getNumeratorMeasures();

	MeasureList getDenominatorMeasures();
}
