/*
 * Matches a unit by Unit.getId() through the inherited String or Regex comparison.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.manual.filter;

import com.belnonex.xml.xbrl.xwand.instance.Unit;

/**
 * Unit.getId() -> Regex
 * 
 */
public final class FilterUnitId extends RegexUnitFilterBase {

	public FilterUnitId(String type, String value) {
		super(type, value);
	}

	protected String getValue(final Unit unit) {
		return unit.getId();
	}

}
