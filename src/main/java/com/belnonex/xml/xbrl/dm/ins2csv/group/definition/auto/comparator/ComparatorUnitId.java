/*
 * Matches units by their id; the base class compares the two strings.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.auto.comparator;

import com.belnonex.xml.xbrl.xwand.instance.Unit;

public final class ComparatorUnitId extends RegexUnitComparatorBase {

	protected String getValue(Unit unit) {
		return unit.getId();
	}
	
}
