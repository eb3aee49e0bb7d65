/*
 * Declares the entity filter namespace and prefix, plus five type codes from 0 to 4 that
 * getEntityFilterType returns, so callers can tell the concrete entity filter kinds apart.
 */
package com.belnonex.xml.xbrl.filter.model.entity;

import com.belnonex.xml.xbrl.filter.model.FLFilter;

public interface FLEntityFilter extends FLFilter 
{
	
    public static final String NAMESPACE_URI = "http://xbrl.org/2008/filter/entity";
    public static final String ELEMENT_PREFIX = "ef";
    
	public static final short ENTITY_FILTER_TYPE_IDENTIFIER_FILTER = 0;

	public static final short ENTITY_FILTER_TYPE_SPECIFIC_SCHEME_FILTER = 1;
	public static final short ENTITY_FILTER_TYPE_REGEXP_SCHEME_FILTER = 2;
	public static final short ENTITY_FILTER_TYPE_SPECIFIC_IDENTIFIER_FILTER = 3;
	public static final short ENTITY_FILTER_TYPE_REGEXP_IDENTIFIER_FILTER = 4;
	
	public short getEntityFilterType();
	
}
