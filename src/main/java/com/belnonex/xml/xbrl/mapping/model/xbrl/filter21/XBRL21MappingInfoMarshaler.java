/*
 * Supplies an XBRL 2.1 filter manager to the inherited marshaler through the overridden
 * getFilterManager.
 */
package com.belnonex.xml.xbrl.mapping.model.xbrl.filter21;

import com.belnonex.xml.xbrl.mapping.model.filter.FilterManager;
import com.belnonex.xml.xbrl.mapping.parse.MappingInfoMarshaler;

/**
 * MappingInfo marshaler for XBRL2.1.
 */
public class XBRL21MappingInfoMarshaler extends MappingInfoMarshaler {
	
	/**
	 * The filter manager for XBRL2.1.
	 */
	private FilterManager filterManager2 = new XBRL21FilterManager();
	
	/**
	 * The same manager, created once per marshaler, is returned on every call.
	 */
	@Override
	protected FilterManager getFilterManager() {
		return filterManager2;
	}
}
