/*
 * Base for period columns; getPeriod walks from an Item to its Context and from a Context to its
 * Period, so all three inputs yield the same Period object.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Period;

public abstract class PeriodColumnBase extends ContextStringColumnBase {

    protected Period getPeriod(Object o) {
        o = getObject(o);
        // The checks run in sequence rather than as alternatives, so an Item passes through both
        // conversions.
        if (o instanceof Item) {
            o = ((Item) o).getContext();
        }
        if (o instanceof Context) {
            o = ((Context) o).getPeriod();
        }
        if (o instanceof Period) {
            return ((Period) o);
        }
        return null;
    }

    public Object convertToObject(XBRLQueryContext context, Object o) {
        return getPeriod(o);
    }
}
