/*
 * Declares the precision value filter, whose one attribute, minimum, is kept as a string with a
 * presence flag.
 */
package com.belnonex.xml.xbrl.filter.model.value;

public interface FLValuePrecisionFilter extends FLValueFilter {

	String ELEMENT_LOCAL_NAME = "precision";

	String ATTRIBUTE_MINIMUM_LOCAL_NAME = "minimum";


	String getMinimum();

	void setMinimum(String minimum);

	boolean isMinimumSpecified();

}
