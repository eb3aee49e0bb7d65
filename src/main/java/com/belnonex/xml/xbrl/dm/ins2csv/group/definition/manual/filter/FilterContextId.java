/*
 * Matches a context by its id: getValue returns Context.getId() for the inherited String or Regex
 * modes, while the other modes reject.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.manual.filter;

import com.belnonex.xml.xbrl.xwand.instance.Context;

import org.w3c.dom.DocumentFragment;

/**
 * contextId -> Regex 
 */
public final class FilterContextId extends RegexContextFilterBase {

	public FilterContextId(String type, String value, String range, DocumentFragment docFrag) {
		super(type, value, range, docFrag);
	}

	protected String getValue(final Context context) {
		return context.getId();
	}

}
