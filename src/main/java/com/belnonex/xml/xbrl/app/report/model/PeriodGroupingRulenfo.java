package com.belnonex.xml.xbrl.app.report.model;

/**
 * Period grouping rule interface.
 */
public abstract class PeriodGroupingRulenfo implements ContextPartGroupingRuleInfo {

    /**
     * Absolute period grouping rule.
     */
    public static final int PERIOD_TYPE_ABSOLUTE_PERIOD = 0;

    /**
     * Relative period grouping rule.
     */
    public static final int PERIOD_TYPE_RELATIVE_PERIOD = 1;

    /**
     * Period group index grouping rule.
     */
    public static final int PERIOD_TYPE_PERIOD_GROUP_INDEX = 2;

    /**
     * Returns {@link #TYPE_PERIOD} constant integer.
     * 
     * @return {@link #TYPE_PERIOD}
     * @see ContextPartGroupingRuleInfo#getType()
     */
    public int getType() {
        // The same for every subclass; subclasses differ by getPeriodType, and the group-index
        // rule returns PERIOD_TYPE_PERIOD_GROUP_INDEX.
        return ContextPartGroupingRuleInfo.TYPE_PERIOD;
    }

    /**
     * Returns period group type.
     * 
     * @return period grouping rule ({@link #PERIOD_TYPE_ABSOLUTE_PERIOD},
     *         {@link #PERIOD_TYPE_RELATIVE_PERIOD}) or
     *         {@link #PERIOD_TYPE_PERIOD_GROUP_INDEX}.
     */
    public abstract int getPeriodType();

    /**
     * Returns true if this value is true, context period groups are depend duration
     * context only. default is true.
     * 
     * @return true if this value is true, context period groups are depend
     *         duration context only. default is true.
     */
    public abstract boolean isCreateGroupsBasedOnDurationContext();
}
