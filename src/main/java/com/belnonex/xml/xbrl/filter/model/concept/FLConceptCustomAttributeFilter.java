/*
 * Declares the conceptCustomAttribute filter: an attribute child element gives the attribute's
 * name as a QName model, and a value attribute gives a string, whose presence isValueSpecified
 * reports.
 */
package com.belnonex.xml.xbrl.filter.model.concept;

import com.belnonex.xml.xbrl.formula.model.common.FLQNameModel;

public interface FLConceptCustomAttributeFilter extends FLConceptQNameModelFilter {
	public static final String ELEMENT_LOCAL_NAME = "conceptCustomAttribute";
	public static final String CHILD_ELEMENT_LOCAL_NAME = "attribute";

	public static final String ATTRIBUTE_VALUE_LOCAL_NAME = "value";

	public FLQNameModel getAttribute();

	public void setAttribute(FLQNameModel attribute);

	public String getValue();

	public void setValue(String attributeValue);

	public boolean isValueSpecified();

}
