package com.belnonex.xml.xbrl.app.report.model;

/**
 * Interface which handles context part grouping rule of XWand.<br />
 * 
 */
public interface ContextPartGroupingRuleInfo {

    /**
     * Period type.
     */
    public static final int TYPE_PERIOD = 0;

    /**
     * Entity identifier type.
     */
    public static final int TYPE_IDENTIFIER = 1;

    /**
     * Entity scheme type.
     */
    public static final int TYPE_SCHEME = 2;

    /**
     * Segment type.
     */
    public static final int TYPE_SEGMENT = 3;

    /**
     * Scenario type.
     */
    public static final int TYPE_SCENARIO = 4;

    /**
     * Returns the type of this rule.
     * 
     * @return the type of this rule.
     */
    public int getType();
}
