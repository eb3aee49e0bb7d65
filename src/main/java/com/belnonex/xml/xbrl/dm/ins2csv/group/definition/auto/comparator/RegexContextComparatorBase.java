/*
 * Template for context comparators that reduce each context to a single string through getValue.
 * Two contexts are equal when DMUtils.equals holds for their two strings. equals is final, so a
 * subclass chooses only the string.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.auto.comparator;

import com.belnonex.xml.xbrl.dm.util.DMUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;

public abstract class RegexContextComparatorBase extends AbstractContextComparator {

	public RegexContextComparatorBase(String range) {
		super(range);
	}
	
	public final boolean equals(Context context1, Context context2) {
		return DMUtils.equals(getValue(context1), getValue(context2));
	}
	
	protected abstract String getValue(Context context);
	
}
