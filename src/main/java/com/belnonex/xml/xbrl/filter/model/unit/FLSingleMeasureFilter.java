/*
 * Declares the singleMeasure unit filter, holding one measure child as a QName model that can be
 * set or unset.
 */
package com.belnonex.xml.xbrl.filter.model.unit;

import com.belnonex.xml.xbrl.formula.model.common.FLQNameModel;

public interface FLSingleMeasureFilter extends FLUnitFilter {

	String ELEMENT_LOCAL_NAME = "singleMeasure";

	String CHILD_MEASURE_ELEMENT_LOCAL_NAME = "measure";

	FLQNameModel getMeasure();

	void setMeasure(FLQNameModel measure);

	void unsetMeasure();
}
