/*
 * Mutable bean implementing ExplicitContextGrouping. Setters store the group name and the
 * beginning, ending and duration context ids as given, getters return them, and each reads as null
 * until set. The kind is not stored but fixed at TYPE_EXPLICIT.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.context.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.context.ExplicitContextGrouping;

public class ExplicitContextGroupingImpl implements ExplicitContextGrouping {
    private String groupName;
    /**
     * Field names differ from the accessors: periodStartContextId backs Beginning,
     * periodEndContextId backs Ending, periodContextId backs Duration.
     */
    private String periodStartContextId;
    private String periodEndContextId;
    private String periodContextId;
    
    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getBeginningContextId() {
        return periodStartContextId;
    }
    
    public void setBeginningContextId(String periodStartContextId) {
        this.periodStartContextId = periodStartContextId;
    }
    
    public String getEndingContextId() {
        return periodEndContextId;
    }

    public void setEndingContextId(String periodEndContextId) {
        this.periodEndContextId = periodEndContextId;
    }

    public String getDurationContextId() {
        return periodContextId;
    }

    public void setDurationContextId(String periodContextId) {
        this.periodContextId = periodContextId;
    }

    /**
     * Constant whatever the ids hold; nothing checks that any id is set.
     */
    public int getType() {
        return TYPE_EXPLICIT;
    }
}
