/*
 * Context filter whose compared string is GDUtils.getSchemeValue of the context;
 * RegexContextFilterBase does the matching.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.manual.filter;

import com.belnonex.xml.xbrl.dm.util.GDUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;

import org.w3c.dom.DocumentFragment;

public final class FilterScheme extends RegexContextFilterBase {
    public FilterScheme(String type, String value, String range, DocumentFragment fragment) {
        super(type, value, range, fragment);
    }

    protected String getValue(Context context) {
        return GDUtils.getSchemeValue(context);
    }
}
