/*
 * Declares the generalMeasures unit filter, whose single attribute is a test expression string.
 */
package com.belnonex.xml.xbrl.filter.model.unit;

public interface FLGeneralMeasuresFilter extends FLUnitFilter {

	String ELEMENT_LOCAL_NAME = "generalMeasures";

	String ATTRIBUTE_TEST_LOCAL_NAME = "test";

	String getTest();

	void setTest(String test);

	boolean isTestSpecified();
}
