/*
 * Combines an end-date filter and an instant filter built from the same arguments, and accepts a
 * context when either one accepts it. initialize and dispose call the superclass first and then
 * forward to both inner filters. Value and fragment lookups try the end-date filter first and fall
 * back to the instant filter when it returns null.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.manual.filter;

import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import org.w3c.dom.DocumentFragment;

public final class FilterEndDateOrInstant extends AbstractContextFilter {
    public final AbstractContextFilter FILTER_END_DATE;
    public final AbstractContextFilter FILTER_INSTANT;

    public FilterEndDateOrInstant(String type, String value, String range, DocumentFragment fragment) {
        super(type, value, range, fragment);

        // Each inner filter parses value and range on its own, so both hold identical reference
        // dates and windows for absolute types.
        FILTER_END_DATE = new FilterEndDate(type, value, range, fragment);
        FILTER_INSTANT = new FilterInstant(type, value, range, fragment);
    }

    /**
     * Both inner filters need the instance, because relative dates are computed in their own
     * initialize.
     */
    public void initialize(Instance ins) {
        super.initialize(ins);

        FILTER_END_DATE.initialize(ins);
        FILTER_INSTANT.initialize(ins);
    }

    public void dispose() {
        super.dispose();

        FILTER_END_DATE.dispose();
        FILTER_INSTANT.dispose();
    }

    /**
     * Short-circuit OR: the instant filter is consulted only when the end-date filter rejects the
     * context.
     */
    protected boolean accept_string(Context context) {
        return FILTER_END_DATE.accept_string(context) || FILTER_INSTANT.accept_string(context);
    }
    protected boolean accept_regex(Context context) {
        return FILTER_END_DATE.accept_regex(context) || FILTER_INSTANT.accept_regex(context);
    }
    protected boolean accept_absolute(Context context) {
        return FILTER_END_DATE.accept_absolute(context) || FILTER_INSTANT.accept_absolute(context);
    }
    protected boolean accept_relative(Context context) {
        return FILTER_END_DATE.accept_relative(context) || FILTER_INSTANT.accept_relative(context);
    }
    protected boolean accept_xml(Context context) {
        return FILTER_END_DATE.accept_xml(context) || FILTER_INSTANT.accept_xml(context);
    }

    /**
     * The end-date value takes precedence; the instant value is used only when the context yields
     * no end-date value.
     */
    protected String getValue(Context context) {
        String result = FILTER_END_DATE.getValue(context);
        if (result == null) {
            result = FILTER_INSTANT.getValue(context);
        }
        return result;
    }

    protected DocumentFragment getDocumentFragment(Context context) {
        DocumentFragment result = FILTER_END_DATE.getDocumentFragment(context);
        if (result == null) {
            result = FILTER_INSTANT.getDocumentFragment(context);
        }
        return result;
    }
}
