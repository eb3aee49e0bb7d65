/*
 * Marker type for value filters that apply to XBRL contexts; it adds no members.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter;

import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.ValueFilter;

public interface ContextValueFilter extends ValueFilter{

}
