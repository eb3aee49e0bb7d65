/*
 * Identifier resolver that turns a period into its date values and matches two identifiers with
 * equals.
 */
package com.belnonex.xml.xbrl.diff.processor.resolver.ocm;

import com.belnonex.xml.xbrl.diff.processor.resolver.ObjectComparisonManager;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Period;

import java.util.ArrayList;
import java.util.List;

/**
 * Date identifiers resolver
 *
 */
public class DateIdResolver implements ObjectComparisonManager.ObjectIdentifierResolver {
    
    /**
     * {@inheritDoc}
     */
    public Object[] getIdentifiers(Object period) {
        // An instant yields one id, a duration yields its start then its end, and any other period
        // type yields an empty array.
        List ids = new ArrayList();
        // period type 1: instant, 3: duration
        if(((Period) period).getPeriodType() == Period.PERIOD_TYPE_INSTANT) {
            ids.add(((Instant) period).getDate());
        } else if(((Period) period).getPeriodType() == Period.PERIOD_TYPE_DURATION) {
            String start = ((Duration) period).getStartDate();
            String end = ((Duration) period).getEndDate();
            ids.add(start); ids.add(end);
        }
        // Copying into an Object array sized from the list keeps the result length equal to the
        // number of dates found.
        Object[] ret = new Object[ids.size()];
        ids.toArray(ret);
        return ret;
    }

    /**
     * {@inheritDoc}
     */
    public boolean equals(Object id1, Object id2) {
        // A null first id never matches, not even another null; otherwise Object.equals decides.
        return (id1 != null && id1.equals(id2));
    }

}
