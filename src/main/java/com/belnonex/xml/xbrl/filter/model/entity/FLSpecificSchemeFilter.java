/*
 * Specific filter for the specificScheme element, relying only on the inherited scheme contract.
 */
package com.belnonex.xml.xbrl.filter.model.entity;

public interface FLSpecificSchemeFilter extends FLSpecificFilter 
{
	public static final String ELEMENT_LOCAL_NAME = "specificScheme";
}
