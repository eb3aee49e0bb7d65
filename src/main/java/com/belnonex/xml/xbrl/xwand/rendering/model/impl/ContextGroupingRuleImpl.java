package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.ContextGroupingRule;
import com.belnonex.xml.xbrl.xwand.rendering.model.Rule;

/**
 * implementation of ContextGroupingRule.
 */
public class ContextGroupingRuleImpl extends RuleImpl
    implements ContextGroupingRule {
    /** context title expression */
    String titleExpr = "";
    /** period aware flag */
    boolean periodAware_f = true;
    /** period ordering */
    short periodOrdering = 0;
    /** period priority */
    int periodPriority = 0;
    /** scheme aware flag */
    boolean schemeAware_f = true;
    /** scheme ordering */
    short schemeOrdering = 0;
    /** scheme priority */
    int schemePriority = 1;
    /** identifier aware flag */
    boolean identifierAware_f = true;
    /** identifier ordering */
    short identifierOrdering = 0;
    /** identifier priority */
    int identifierPriority = 2;
    /** segment aware flag */
    boolean segmentAware_f = true;
    /** segment ordering */
    short segmentOrdering = 0;
    /** segment priority */
    int segmentPriority = 3;
    /** scenario aware flag */
    boolean scenarioAware_f = true;
    /** scenario ordering */
    short scenarioOrdering = 0;
    /** scenario priority */
    int scenarioPriority = 4;

    /**
     * Get period aware flag.
     */
    public boolean isPeriodAware() {
        // By default all five context parts take part in grouping: period, scheme, identifier,
        // segment and scenario. They have ordering 0 and priorities 0 to 4 in that order.
        return periodAware_f;
    }
    /**
     * Get ordering in Period value.
     */
    public short getPeriodOrdering() {
        return periodOrdering;
    }
    /**
     * Get Period value priority among any other grouping values.
     */
    public int getPeriodPriority() {
        // Defaults to 0, so period ranks first unless another part is given a lower or equal
        // priority.
        return periodPriority;
    }
    /**
     * Get scheme aware flag.
     */
    public boolean isSchemeAware() {
        return schemeAware_f;
    }
    /**
     * Get ordering in scheme value.
     */
    public short getSchemeOrdering() {
        return schemeOrdering;
    }
    /**
     * Get scheme value priority among any other grouping values.
     */
    public int getSchemePriority() {
        return schemePriority;
    }
    /**
     * Get identifier aware flag.
     */
    public boolean isIdentifierAware() {
        return identifierAware_f;
    }
    /**
     * Get ordering in identifier value.
     */
    public short getIdentifierOrdering() {
        return identifierOrdering;
    }
    /**
     * Get identifier value priority among any other grouping values.
     */
    public int getIdentifierPriority() {
        return identifierPriority;
    }
    /**
     * Get segment aware flag.
     */
    public boolean isSegmentAware() {
        return segmentAware_f;
    }
    /**
     * Get ordering in segment value.
     */
    public short getSegmentOrdering() {
        return segmentOrdering;
    }
    /**
     * Get segment value priority among any other grouping values.
     */
    public int getSegmentPriority() {
        return segmentPriority;
    }
    /**
     * Get Scenario aware flag.
     */
    public boolean isScenarioAware() {
        return scenarioAware_f;
    }
    /**
     * Get ordering in scenario value.
     */
    public short getScenarioOrdering() {
        return scenarioOrdering;
    }
    /**
     * Get Scenario value priority among any other grouping values.
     */
    public int getScenarioPriority() {
        return scenarioPriority;
    }
    /**
     * Get context title expression.
     */
    public String getTitleExpression() {
        return titleExpr;
    }

    /**
     * Setters store values as given. No range check is made on ordering or priority, and two parts
     * may end up with the same priority.
     */
    public void setPeriodAware(boolean periodAware) {
        periodAware_f = periodAware;
    }

    public void setSchemeAware(boolean schemeAware) {
        schemeAware_f = schemeAware;
    }

    public void setIdentifierAware(boolean identifierAware) {
        identifierAware_f = identifierAware;
    }

    public void setSegmentAware(boolean segmentAware) {
        segmentAware_f = segmentAware;
    }

    public void setScenarioAware(boolean scenarioAware) {
        scenarioAware_f = scenarioAware;
    }

    /**
     * Ordering is a short, so values outside the short range cannot be stored. Any other code
     * outside 0 is kept unchanged.
     */
    public void setPeriodOrdering(short order) {
        periodOrdering = order;
    }

    public void setSchemeOrdering(short order) {
        schemeOrdering = order;
    }

    public void setIdentifierOrdering(short order) {
        identifierOrdering = order;
    }

    public void setSegmentOrdering(short order) {
        segmentOrdering = order;
    }

    public void setScenarioOrdering(short order) {
        scenarioOrdering = order;
    }

    public void setPeriodPriority(int periodPriority) {
        this.periodPriority = periodPriority;
    }

    public void setSchemePriority(int schemePriority) {
        this.schemePriority = schemePriority;
    }

    public void setIdentifierPriority(int identifierPriority) {
        this.identifierPriority = identifierPriority;
    }

    public void setSegmentPriority(int segmentPriority) {
        this.segmentPriority = segmentPriority;
    }

    public void setScenarioPriority(int scenarioPriority) {
        this.scenarioPriority = scenarioPriority;
    }

    /**
     * Replaces the default empty string. A null title is stored as is.
     */
    public void setTitleExpression(String title) {
        titleExpr = title;
    }

    /**
     * Fixed rule type code 5 marks a context grouping rule.
     */
    public short getRuleType() {
        return Rule.RULE_TYPE_CONTEXT_GROUPING;
    }
}
