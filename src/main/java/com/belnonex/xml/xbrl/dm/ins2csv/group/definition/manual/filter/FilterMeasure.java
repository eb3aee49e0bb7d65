/*
 * Matches a unit by the measure text GDUtils.getMeasureValue extracts, using the inherited String
 * or Regex comparison.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.manual.filter;

import com.belnonex.xml.xbrl.dm.util.GDUtils;
import com.belnonex.xml.xbrl.xwand.instance.Unit;

/**
 * measure -> Regex
 * 
 */
public final class FilterMeasure extends RegexUnitFilterBase {

	public FilterMeasure(String type, String value) {
		super(type, value);
	}

	protected String getValue(final Unit unit) {
		return GDUtils.getMeasureValue(unit);
	}

}
