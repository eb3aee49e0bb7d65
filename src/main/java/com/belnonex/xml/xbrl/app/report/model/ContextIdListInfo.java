/*
 * Holds a described list of context ids, some of them marked as beginning ids. The constructor
 * merges both input arrays into one list and also keeps the beginning ids in a set for membership
 * checks.
 */
package com.belnonex.xml.xbrl.app.report.model;

import java.util.HashSet;
import java.util.Set;

public class ContextIdListInfo {

    private String description = null;
    private String[] contextIds;
    private Set beginningContextIds;

    public ContextIdListInfo(String description, String[] contextIds, String[] beginningContextIds){
        this.description = description;
        // Regular ids come first and beginning ids follow: for {a,b} and {c} the array is {a,b,c}.
        // Neither argument may be null.
        this.contextIds = new String[contextIds.length + beginningContextIds.length];
        System.arraycopy(contextIds, 0, this.contextIds, 0, contextIds.length);
        System.arraycopy(beginningContextIds, 0, this.contextIds, contextIds.length, beginningContextIds.length);

        // Duplicate beginning ids collapse to one entry here, though they stay repeated in
        // contextIds.
        this.beginningContextIds = new HashSet(beginningContextIds.length);

        for(int i = 0; i < beginningContextIds.length; i++){
            String beginningContextId = beginningContextIds[i];
            this.beginningContextIds.add(beginningContextId);
        }
    }

    public String[] getContextIds(){
        return contextIds;
    }

    /**
     * Looks only at the beginning ids, so an id passed in the regular array returns false.
     */
    public boolean isBeginningContextId(String id){
        return beginningContextIds.contains(id);
    }

    public String getDescription(){
        return description;
    }
}
