/*
 * Unit counterpart of the context template: getValue reduces each unit to a string, and the final
 * equals compares the two strings with DMUtils.equals.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.auto.comparator;

import com.belnonex.xml.xbrl.dm.util.DMUtils;
import com.belnonex.xml.xbrl.xwand.instance.Unit;

public abstract class RegexUnitComparatorBase extends AbstractUnitComparator {
	
	public final boolean equals(Unit unit1, Unit unit2) {
		return DMUtils.equals(getValue(unit1), getValue(unit2));
	}
	
	protected abstract String getValue(Unit unit);
	
}
