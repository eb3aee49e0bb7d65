/*
 * Context filter that ignores type, value and range and selects only contexts whose period is a
 * Forever. It exposes no value and no fragment.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.manual.filter;

import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Forever;

import org.w3c.dom.DocumentFragment;

public final class FilterForever extends AbstractContextFilter {
    public FilterForever(String type, String value, String range, DocumentFragment fragment) {
        super(type, value, range, fragment);
    }

    /**
     * Overrides accept outright, so the type-specific accept hooks below are never reached through
     * it.
     */
    public boolean accept(Context context) {
        return (Object) context.getPeriod() instanceof Forever;
    }

    protected boolean accept_absolute(Context context) {
        return false;
    }

    protected boolean accept_relative(Context context) {
        return false;
    }

    protected boolean accept_xml(Context context) {
        return false;
    }

    protected String getValue(Context context) {
        return null;
    }

    protected DocumentFragment getDocumentFragment(Context context) { return null; }
}
