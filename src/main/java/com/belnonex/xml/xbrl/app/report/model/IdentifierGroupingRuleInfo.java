/*
 * Grouping rule for the entity identifier part of a context, carrying an optional pattern filter;
 * getType always reports TYPE_IDENTIFIER.
 */
package com.belnonex.xml.xbrl.app.report.model;

public class IdentifierGroupingRuleInfo implements ContextPartGroupingRuleInfo{

    private PatternFilterInfo patternFilter;

    /**
     * Leaves the filter null until setPatternFilter is called.
     */
    public IdentifierGroupingRuleInfo(){
    }

    public IdentifierGroupingRuleInfo(PatternFilterInfo patternFilter){
        this.patternFilter = patternFilter;
    }

    public int getType() {
        return ContextPartGroupingRuleInfo.TYPE_IDENTIFIER;
    }

    public PatternFilterInfo getPatternFilter(){
        return patternFilter;
    }

    public void setPatternFilter(PatternFilterInfo filter){
        this.patternFilter = filter;
    }
}
