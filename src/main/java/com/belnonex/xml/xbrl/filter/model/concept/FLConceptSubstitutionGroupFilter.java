/*
 * Declares the conceptSubstitutionGroup filter: a substitutionGroup child element holds a QName
 * model, and a strict attribute holds a BooleanValue. isStrictSpecified reports whether strict was
 * given, so an absent attribute can be told apart from an explicit value.
 */
package com.belnonex.xml.xbrl.filter.model.concept;

import com.belnonex.xml.xbrl.formula.model.common.FLQNameModel;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;

public interface FLConceptSubstitutionGroupFilter extends FLConceptQNameModelFilter {

	public static final String ELEMENT_LOCAL_NAME = "conceptSubstitutionGroup";
	public static final String CHILD_ELEMENT_LOCAL_NAME = "substitutionGroup";

	public static final String ATTRIBUTE_STRICT_LOCAL_NAME = "strict";

	public BooleanValue getStrict();

	public void setStrict(BooleanValue strict);

	public boolean isStrictSpecified();

	public FLQNameModel getSubstitutionGroup();

	public void setSubstitutionGroup(FLQNameModel substitutionGroup);

}
