/*
 * Date filter that reads each context's instant, as text through getValue and as a Date through
 * getDate. It reports isInstantOrEndDate as true for DateContxtFilterBase's parsing of an absolute
 * value.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.manual.filter;

import com.belnonex.xml.xbrl.dm.util.GDUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;

import java.util.Date;

import org.w3c.dom.DocumentFragment;

public final class FilterInstant extends DateContxtFilterBase {
    public FilterInstant(String type, String value, String range, DocumentFragment fragment) {
        super(type, value, range, fragment);
    }

    protected String getValue(Context context) {
        return GDUtils.getInstantValue(context);
    }

    protected Date getDate(Context context) {
        return GDUtils.getInstantDate(context);
    }

    protected boolean isInstantOrEndDate() {
        return true;
    }
}
