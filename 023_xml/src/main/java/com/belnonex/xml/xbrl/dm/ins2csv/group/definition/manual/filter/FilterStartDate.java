/*
 * Date filter that reads each context's start date, as text through getValue and as a Date through
 * getDate. It reports isInstantOrEndDate as false, so absolute values are parsed with the opposite
 * flag from the end-date and instant filters.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.manual.filter;

import com.belnonex.xml.xbrl.dm.util.GDUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;

import java.util.Date;

import org.w3c.dom.DocumentFragment;

public final class FilterStartDate extends DateContxtFilterBase {
    public FilterStartDate(String type, String value, String range, DocumentFragment fragment) {
        super(type, value, range, fragment);
    }

    protected String getValue(Context context) {
        return GDUtils.getStartDateValue(context);
    }

    protected Date getDate(Context context) {
        return GDUtils.getStartDateDate(context);
    }

    protected boolean isInstantOrEndDate() {
        return false;
    }
}
