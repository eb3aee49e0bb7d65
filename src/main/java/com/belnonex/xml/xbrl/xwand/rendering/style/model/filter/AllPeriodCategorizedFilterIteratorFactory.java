/*
 * Builds one absolute-period filter per distinct reporting period found in the contexts. Duration
 * periods are collected first. Instant periods are added after that only if they fall neither on a
 * collected duration's end date nor on the day before its start. The list is sorted by the natural
 * order of PeriodDuration and reversed when oldestFirst is false.
 */
package com.belnonex.xml.xbrl.xwand.rendering.style.model.filter;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.ContextIterator;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.RenderingContextSet;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter.AbsolutePeriodFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter.AbstractChainedContextCategoriedFilterIteratorFactory;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.rendering.style.util.PeriodDuration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AllPeriodCategorizedFilterIteratorFactory extends AbstractChainedContextCategoriedFilterIteratorFactory {
    /**
     * False reverses the sorted period list before the filters are added.
     */
    boolean oldestFirst;

    public AllPeriodCategorizedFilterIteratorFactory(boolean oldestFirst) {
        this.oldestFirst = oldestFirst;
    }

    protected void updateFilterList(
            DocumentContext context,
            CategorizedFilter incomingFilter,
            RenderingContextSet set) {
        clear();
        List periodList = new ArrayList();
        // Holds, for each collected duration, its end date and the day before its start date.
        // Instants matching either date are left out.
        Set lastDateSet = new HashSet();
        Context c;
        // collect periods of period type 3.
        ContextIterator ite = set.getIterator();
        while (ite.hasNext()) {
            c = ite.next();
            if (c.getPeriod().getPeriodType() != Period.PERIOD_TYPE_DURATION) {
                continue;
            }
            // Contexts for which createPeriodDuration returns null are skipped.
            PeriodDuration duration = PeriodDuration.createPeriodDuration(c);
            if (duration != null) {
                if (!periodList.contains(duration)) {
                    periodList.add(duration);
                    // end date of the period
                    lastDateSet.add(duration.getEndDate());
                    // day before the start date of the period
                    GregorianCalendar cal = new GregorianCalendar();
                    // The calendar keeps the start's time of day. The day-before date must
                    // therefore equal an instant's end date exactly, time included, to suppress
                    // that instant.
                    cal.setTime(new Date(duration.getStartDate().getTime()));
                    // For a duration starting on day D this adds day D-1, so an instant ending on
                    // D-1 is skipped in the second pass.
                    cal.add(Calendar.DATE, -1);
                    lastDateSet.add(cal.getTime());
                }
            }
        }
        // add periods of period type 1 whose end date is not covered above.
        ite = set.getIterator();
        while (ite.hasNext()) {
            c = ite.next();
            if (c.getPeriod().getPeriodType() != Period.PERIOD_TYPE_INSTANT) {
                continue;
            }
            PeriodDuration duration = PeriodDuration.createPeriodDuration(c);
            if (duration != null) {
                // An instant is added only if no duration claims its date and it is not already
                // present.
                if (!lastDateSet.contains(duration.getEndDate()) && !periodList.contains(duration)) {
                    periodList.add(duration);
                }
            }
        }

        // sort periodList
        Collections.sort(periodList);
        // Sorting happens before the optional reversal, so reversing just flips the order given by
        // PeriodDuration.compareTo.
        if (!oldestFirst) {
            Collections.reverse(periodList);
        }

        // filter list.
        for (int i = 0; i < periodList.size(); i++) {
            PeriodDuration duration = (PeriodDuration) periodList.get(i);
            addFilter(new AbsolutePeriodFilter(duration.getStartDate(), duration.getEndDate()));
        }
    }

    private static class ReverseComparator implements Comparator {
        private Comparator comparator;

        public ReverseComparator(Comparator comparator) {
            this.comparator = comparator;
        }

        public int compare(Object l, Object r) {
            return -comparator.compare(l, r);
        }
    }
}
