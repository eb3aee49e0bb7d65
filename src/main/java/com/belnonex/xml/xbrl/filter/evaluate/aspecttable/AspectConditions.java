/*
 * Combines several AspectCondition objects for one aspect as a logical AND and answers summary
 * questions about their modes. isAllowed needs every member to admit the value, so an empty array
 * admits everything. The has* methods each look for at least one member of a given kind, and
 * isValid uses them to detect a combination that no value can satisfy.
 */
package com.belnonex.xml.xbrl.filter.evaluate.aspecttable;

import com.belnonex.xml.xbrl.util.xwand.common.QName;

import java.util.Set;

public class AspectConditions {
    private final AspectCondition[] aspectConds;
    
    public AspectConditions(AspectCondition[] aspectConds) {
        this.aspectConds = aspectConds;
    }
    
    public boolean isAllowed(Object value) {
        int len = aspectConds.length;
        for (int i = 0; i < len; i++) {
            AspectCondition cond = aspectConds[i];
            if (!cond.isAllowed(value)) return false;
        }
        return true;
    }
    
    public boolean hasAnyCondition() {
        int len = aspectConds.length;
        for (int i = 0; i < len; i++) {
            AspectCondition cond = aspectConds[i];
            if (cond.getAllowType() == AspectCondition.ALLOW_ANY) return true;
        }
        return false;
    }
    
    public boolean hasNoValueCondition() {
        int len = aspectConds.length;
        for (int i = 0; i < len; i++) {
            AspectCondition cond = aspectConds[i];
            if (cond.getAllowType() == AspectCondition.ALLOW_NO_VALUE) return true;
        }
        return false;
    }
    
    /**
     * Only non-empty exclusion sets count here, and hasSpecificCondition likewise counts only
     * non-empty inclusion sets, so conditions built from an empty array are skipped by both.
     */
    public boolean hasNotSpecificCondition() {
        int len = aspectConds.length;
        for (int i = 0; i < len; i++) {
            AspectCondition cond = aspectConds[i];
            Set<QName> exceptValuesSet = cond.getExceptValuesSet();
            if (exceptValuesSet != null && exceptValuesSet.size() > 0) return true;
        }
        return false;
    }
    
    public boolean hasSpecificCondition() {
        int len = aspectConds.length;
        for (int i = 0; i < len; i++) {
            AspectCondition cond = aspectConds[i];
            Set<QName> specificValuesSet = cond.getSpecificValuesSet();
            if (specificValuesSet != null && specificValuesSet.size() > 0) return true;
        }
        return false;
    }
    
    /**
     * ALLOW_ANY rejects null while ALLOW_NO_VALUE rejects every non-null value, so a group holding
     * both can never pass isAllowed. Other clashes, such as two disjoint inclusion lists, are not
     * checked.
     */
    public boolean isValid() {
        if (hasAnyCondition()) {
            if (hasNoValueCondition()) return false;
        }
        
        return true;
    }
}
