/*
 * Unit filter whose compared string is GDUtils.getMeasureValue of each unit; RegexUnitFilterBase
 * applies the type and value.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.manual.filter;

import com.belnonex.xml.xbrl.dm.util.GDUtils;
import com.belnonex.xml.xbrl.xwand.instance.Unit;

public final class FilterMeasure extends RegexUnitFilterBase {
    public FilterMeasure(String type, String value) {
        super(type, value);
    }

    protected String getValue(Unit unit) {
        return GDUtils.getMeasureValue(unit);
    }
}
