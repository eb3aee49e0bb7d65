/*
 * Declares the conceptPeriodType filter, which carries a periodType attribute string (instant or
 * duration per the constants), with isPeriodTypeSpecified telling whether it is present.
 */
package com.belnonex.xml.xbrl.filter.model.concept;

public interface FLConceptPeriodTypeFilter extends FLConceptFilter {
	public static final String ELEMENT_LOCAL_NAME = "conceptPeriodType";

	public static final String ATTRIBUTE_PERIOD_TYPE_LOCAL_NAME = "periodType";

	public static final String PERIOD_TYPE_VALUE_INSTANT = "instant";
	public static final String PERIOD_TYPE_VALUE_DURATION = "duration";

	public String getPeriodType();

	public void setPeriodType(String periodType);

	public boolean isPeriodTypeSpecified();
}
