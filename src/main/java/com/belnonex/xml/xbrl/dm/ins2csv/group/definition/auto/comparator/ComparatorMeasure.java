/*
 * Matches units by the measure string GDUtils reads from each unit; the base class compares the
 * two strings.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.auto.comparator;

import com.belnonex.xml.xbrl.dm.util.GDUtils;
import com.belnonex.xml.xbrl.xwand.instance.Unit;

public final class ComparatorMeasure extends RegexUnitComparatorBase {
	
	protected String getValue(Unit unit) {
		return GDUtils.getMeasureValue(unit);
	}
	
}
