/*
 * Matches contexts by their id: getValue hands the context id to the base class, which compares
 * the two strings with DMUtils.equals.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.auto.comparator;

import com.belnonex.xml.xbrl.xwand.instance.Context;

public final class ComparatorContextId extends RegexContextComparatorBase {

	public ComparatorContextId(String range) {
		super(range);
	}
	
	protected String getValue(Context context) {
		return context.getId();
	}
	
}
