/*
 * Base for filter processors that hold the filter they were built for; subclasses reach it through
 * the protected field or getFilter.
 */
package com.belnonex.xml.xbrl.mapping.model.xbrl.filter;

import com.belnonex.xml.xbrl.mapping.model.filter.Filter;
import com.belnonex.xml.xbrl.mapping.model.filter.FilterProcessor;

public abstract class AbstractContextFilterProcessor implements FilterProcessor {

	protected Filter filter;

	public AbstractContextFilterProcessor(Filter filter) {
		this.filter = filter;
	}

	public Filter getFilter() {
		return filter;
	}

}
