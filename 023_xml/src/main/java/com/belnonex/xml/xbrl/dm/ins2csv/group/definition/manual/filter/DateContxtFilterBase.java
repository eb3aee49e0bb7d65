/*
 * Matches contexts by one date that subclasses read from each context through getDate. An absolute
 * type compares against a fixed date, and a relative type compares against a date derived from the
 * instance. The constructor parses value as a date-time or a duration, and range as a duration.
 * When both a date and a range exist, it precomputes an inclusive window. initialize recomputes
 * the relative date from the instance's latest end or instant date, so it must run before accept
 * for relative filters. Without a window, a context matches only on exact equality with the
 * reference date.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.manual.filter;

import com.belnonex.xml.xbrl.dm.util.DMUtils;
import com.belnonex.xml.xbrl.dm.util.GDUtils;
import com.belnonex.xml.xbrl.dm.util.XSDuration;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.util.Date;

import org.w3c.dom.DocumentFragment;

public abstract class DateContxtFilterBase extends AbstractContextFilter {
    /**
     * Reference date: parsed once for absolute types, and set by initialize for relative types.
     */
    private Date m_date;
    private Date m_dateMin;
    private Date m_dateMax;
    /**
     * Duration from a relative value, applied to the instance's latest date in initialize.
     */
    private XSDuration m_relative;
    /**
     * Optional range duration; together with m_date it gives the window bounds.
     */
    private XSDuration m_rangeObj;

    public DateContxtFilterBase(String type, String value, String range, DocumentFragment fragment) {
        super(type, value, range, fragment);

        if (value != null && value.length() > 0) {
            if (this.m_isTypeAbsolute) {
                // isInstantOrEndDate is passed to the parser, so end-date and instant subclasses
                // parse the same text with a different flag than start-date ones.
                m_date = DMUtils.parseFromDateTime(value, isInstantOrEndDate());
            }
            else if (this.m_isTypeRelative) {
                m_relative = DMUtils.parseFromDuration(value);
            }
        }

        // A range is parsed only for absolute or relative types; for other types it is ignored.
        if (range != null && range.length() > 0 && (this.m_isTypeAbsolute || this.m_isTypeRelative)) {
            m_rangeObj = DMUtils.parseFromDuration(range);
        }

        // Only absolute types reach this with a date, since relative dates are unknown until
        // initialize, which computes their window there.
        if (m_date != null && m_rangeObj != null) {
            m_dateMin = DMUtils.min(m_date, m_rangeObj);
            m_dateMax = DMUtils.max(m_date, m_rangeObj);
        }
    }

    public void initialize(Instance ins) {
        super.initialize(ins);

        Date latest = getLatest(ins);

        // If no context in the instance has an end or instant date, m_date stays null and
        // accept_int rejects every context.
        if (m_relative != null && latest != null) {
            m_date = DMUtils.min(latest, m_relative);

            if (m_rangeObj != null) {
                this.m_dateMin = DMUtils.min(m_date, m_rangeObj);
                this.m_dateMax = DMUtils.max(m_date, m_rangeObj);
            }
        }
    }

    protected final boolean accept_absolute(Context context) {
        return accept_int(context);
    }

    protected final boolean accept_relative(Context context) {
        return accept_int(context);
    }

    /**
     * Absolute and relative types share this test. A context without a date never matches, and the
     * window includes both bounds.
     */
    private boolean accept_int(Context context) {
        Date date = getDate(context);

        if (m_date == null || date == null) {
            return false;
        }

        if (m_dateMin != null && m_dateMax != null) {
            return !date.before(m_dateMin) && !date.after(m_dateMax);
        }
        else {
            return date.equals(m_date);
        }
    }

    /**
     * The xml type never matches date filters, and no fragment is exposed.
     */
    protected final boolean accept_xml(Context context) {
        return false;
    }

    protected final DocumentFragment getDocumentFragment(Context context) {
        return null;
    }

    protected abstract Date getDate(Context context);
    protected abstract boolean isInstantOrEndDate();

    /**
     * For each context the end date is preferred and the instant date is the fallback; start dates
     * are ignored. If one context ends at T1 and another has instant T2 after T1, the result is
     * T2.
     */
    private Date getLatest(Instance ins) {
        ContextList contexts = ins.getContexts();
        Date latest = null;
        int size = contexts.size();
        for(int i = 0; i < size; i++) {
            Context ctx = contexts.get(i);
            Date date = GDUtils.getEndDateDate(ctx);
            if (date == null) {
                date = GDUtils.getInstantDate(ctx);
            }
            if (date != null && (latest == null || date.after(latest))) {
                latest = date;
            }
        }
        return latest;
    }
}
