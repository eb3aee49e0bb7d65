/*
 * Unit filter that gives each unit's id as the value for the inherited matching logic to test.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.manual.filter;

import com.belnonex.xml.xbrl.xwand.instance.Unit;

public final class FilterUnitId extends RegexUnitFilterBase {

	public FilterUnitId(String v, String mc) {
		super(v, mc);
	}

	protected String getValue(Unit unit) {
		return unit.getId();
	}

}
