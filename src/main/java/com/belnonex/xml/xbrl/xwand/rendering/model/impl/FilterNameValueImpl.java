/*
 * A value of the filter-name type that carries a filter category string, which stays null until it
 * is set.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.FilterNameValue;
import com.belnonex.xml.xbrl.xwand.rendering.model.Value;

public class FilterNameValueImpl extends ValueImpl implements FilterNameValue{
	
	/**
	 * Package-private, so classes in this package can read it directly.
	 */
	String filterCategory;
	
	public FilterNameValueImpl() {
	}

	public short getValueType() {
		return Value.TYPE_FILTERNAME;
	}

	public String getFilterCategory() {
		return filterCategory;
	}

	public void setFilterCategory(String filterCategory) {
		this.filterCategory = filterCategory;
	}

}
