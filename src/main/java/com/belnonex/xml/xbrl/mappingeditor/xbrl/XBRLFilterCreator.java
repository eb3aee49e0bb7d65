/*
 * Declares one operation that turns an instance, a context list and existing filters into a new
 * Filter array.
 */
package com.belnonex.xml.xbrl.mappingeditor.xbrl;

import com.belnonex.xml.xbrl.mapping.model.filter.Filter;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

public interface XBRLFilterCreator {

	Filter[] createFilters(
		Instance instance,
		ContextList list,
		Filter[] filters);

}
