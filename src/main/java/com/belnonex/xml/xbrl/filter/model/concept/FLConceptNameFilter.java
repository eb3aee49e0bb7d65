/*
 * Declares the conceptName filter, which holds concept QNames taken from concept child elements;
 * getConcepts returns them as a list and addConcept adds one more.
 */
package com.belnonex.xml.xbrl.filter.model.concept;

import com.belnonex.xml.xbrl.formula.model.common.FLQNameModel;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameModelList;

public interface FLConceptNameFilter extends FLConceptQNameModelFilter {
	public static final String ELEMENT_LOCAL_NAME = "conceptName";
	public static final String CHILD_ELEMENT_LOCAL_NAME = "concept";

	public FLQNameModelList getConcepts();

	public void addConcept(FLQNameModel concept);
}
