/*
 * Matches contexts by the identifier value GDUtils reads from each one; the base class compares
 * the two strings with DMUtils.equals.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.auto.comparator;

import com.belnonex.xml.xbrl.dm.util.GDUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;

public final class ComparatorIdentifier extends RegexContextComparatorBase {

	public ComparatorIdentifier(String range) {
		super(range);
	}
	
	protected String getValue(Context context) {
		return GDUtils.getIdentifierValue(context);
	}
	
}
