/*
 * Date filter that reads each context's end date, as text through getValue and as a Date through
 * getDate. It reports isInstantOrEndDate as true, which DateContxtFilterBase passes on when
 * parsing an absolute value.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.manual.filter;

import com.belnonex.xml.xbrl.dm.util.GDUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;

import java.util.Date;

import org.w3c.dom.DocumentFragment;

public final class FilterEndDate extends DateContxtFilterBase {
    public FilterEndDate(String type, String value, String range, DocumentFragment fragment) {
        super(type, value, range, fragment);
    }

    protected String getValue(Context context) {
        return GDUtils.getEndDateValue(context);
    }

    protected Date getDate(Context context) {
        return GDUtils.getEndDateDate(context);
    }

    protected boolean isInstantOrEndDate() {
        return true;
    }
}
