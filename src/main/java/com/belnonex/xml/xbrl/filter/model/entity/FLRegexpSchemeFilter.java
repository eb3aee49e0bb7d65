/*
 * Regexp filter for the regexpScheme element; it adds nothing beyond the pattern contract.
 */
package com.belnonex.xml.xbrl.filter.model.entity;

public interface FLRegexpSchemeFilter extends FLRegexpFilter 
{
	public static final String ELEMENT_LOCAL_NAME = "regexpScheme";
}
