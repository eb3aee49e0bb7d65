/*
 * Identifier resolver that uses each period as its own single identifier and matches two periods
 * by comparing their period strings.
 */
package com.belnonex.xml.xbrl.diff.processor.resolver.ocm;

import com.belnonex.xml.xbrl.diff.processor.resolver.ObjectComparisonManager;
import com.belnonex.xml.xbrl.diff.util.DiffReporterUtils;
import com.belnonex.xml.xbrl.xwand.instance.Period;

/**
 * Period identifiers comparator (two periods match when their period strings are equal)
 *
 */
public class PeriodIdResolver implements ObjectComparisonManager.ObjectIdentifierResolver {
    
    /**
     * {@inheritDoc}
     */
    public Object[] getIdentifiers(Object period) {
         // Returning the period itself leaves all matching to equals below.
         return new Object[] { period };
    }

    /**
     * {@inheritDoc}
     */
    public boolean equals(Object period1, Object period2) {
        String periodString1 = DiffReporterUtils.getPeriodString((Period) period1);
        String periodString2 = DiffReporterUtils.getPeriodString((Period) period2);
        // A null period string on the first side never matches; both arguments must be Period
        // objects.
        return (periodString1 != null && periodString1.equals(periodString2));
    }

}
