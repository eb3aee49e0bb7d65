/*
 * Regexp filter for the regexpIdentifier element; everything else comes from the pattern contract.
 */
package com.belnonex.xml.xbrl.filter.model.entity;

public interface FLRegexpIdentifierFilter extends FLRegexpFilter 
{
	public static final String ELEMENT_LOCAL_NAME = "regexpIdentifier";
}
