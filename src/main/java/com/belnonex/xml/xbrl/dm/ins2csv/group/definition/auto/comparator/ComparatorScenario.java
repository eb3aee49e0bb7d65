/*
 * Matches two contexts when GDUtils.scenarioEequals reports their scenarios equal; the whole
 * comparison is left to that helper.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.auto.comparator;

import com.belnonex.xml.xbrl.dm.util.GDUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;

public final class ComparatorScenario extends SSContextComparatorBase {

	public ComparatorScenario(String range) {
		super(range);
	}

	public boolean equals(Context context1, Context context2) {
		return GDUtils.scenarioEequals(context1, context2);
	}
	
}
