/*
 * Shared contract for regexp entity filters: the pattern attribute name, with get, set and
 * specified check.
 */
package com.belnonex.xml.xbrl.filter.model.entity;

public interface FLRegexpFilter extends FLEntityFilter 
{
	public static final String ATTRIBUTE_PATTERN_LOCAL_NAME = "pattern";

	public String getPattern();
	public boolean isPatternSpecified();
	public void setPattern(String value);

}
