package com.belnonex.xml.xbrl.diff.processor;

import com.belnonex.xml.xbrl.diff.common.ComparisonInfo;
import com.belnonex.xml.xbrl.xwand.instance.Period;

/**
 * Implementations decide Period equivalence; test the boxed result against Boolean.TRUE.
 */
public interface PeriodComparator {
    /**
     * Returns Boolean.TRUE, if the two XBRL Period objects are equivalent.
     */
    public Boolean isEquivalent(Period p1, Period p2, ComparisonInfo info );
}
