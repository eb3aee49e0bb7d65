package com.belnonex.xml.xbrl.app.report.model;

/**
 * Context grouping rule based on id base.
 * 
 */
public class IdContextGroupingRuleInfo extends AbstractContextGroupingRuleInfo{

    /**
     * Id list info.
     */
    private ContextIdListInfo[] contextIdLists;

    /**
     * Returns id list info.
     * 
     * @return id list info.
     */
    public ContextIdListInfo[] getContextIdLists(){
        // Returns the stored array itself. Null until setContextIdLists is called.
        return contextIdLists;
    }

    /**
     * Sets id list info.
     * 
     * @param value id list into.
     */
    public void setContextIdLists(ContextIdListInfo[] value){
        this.contextIdLists = value;
    }

    /**
     * Returns grouping rule type. This mothod returns {@link AbstractContextGroupingRuleInfo#TYPE_ID_BASE}
     * which is a constant integer.
     * 
     * @return grouping rule type.
     */
    public int getGroupingRuleType(){
        return AbstractContextGroupingRuleInfo.TYPE_ID_BASE;
    }
}
