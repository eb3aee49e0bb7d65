/*
 * Records, for one aspect (a concept or a named explicit or typed dimension), which values a
 * filter admits, and tests candidate values against that rule. A new condition is unset and admits
 * everything. setAllowedAll and setAllowedValue both call clear first, so each replaces whatever
 * was set before. isAllowed reads the chosen mode and at most one of the two value sets, and
 * getDebugInfo renders the same state as text.
 */
package com.belnonex.xml.xbrl.filter.evaluate.aspecttable;

import com.belnonex.xml.xbrl.util.xwand.common.QName;

import java.util.HashSet;
import java.util.Set;

public class AspectCondition {
    public final static int TYPE_UNKNOWN = -1;
    public final static int TYPE_EXPLICIT_DIMENSION = 1;
    public final static int TYPE_TYPED_DIMENSION = 2;
    public final static int TYPE_CONCEPT = 3;
    
    private final int aspectType;
    /**
     * Holds the dimension QName for the two dimension types, and getDebugInfo casts it to QName
     * for them.
     */
    private final Object aspectTypeObj;
    
    private final static int ALLOW_UNKNOWN 				= -1;	
    public final static int ALLOW_ANY 					= 0;	
    public final static int ALLOW_NO_VALUE 				= 1;	
    public final static int ALLOW_SPECIFIC 				= 2;
    /**
     * Stays at the private unset value until a setter runs, so getAllowType can return -1, which
     * isAllowed treats as admitting every value, null included.
     */
    private int allowedType = ALLOW_UNKNOWN;
    
    /**
     * At most one of these two sets is non-null at a time, because setAllowedValue fills exactly
     * one and clear drops both.
     */
    private Set<QName> specificValuesSet;
    private Set<QName> exceptValuesSet;

    public AspectCondition(int aspectType, Object aspectTypeObj) {
        this.aspectType = aspectType;
        this.aspectTypeObj = aspectTypeObj;
    }

    public int getAspectType() {
        return aspectType;
    }

    public Object getAspectTypeObject() {
        return aspectTypeObj;
    }
    
    public int getAllowType() {
        return allowedType;
    }

    public Set<QName> getSpecificValuesSet() {
        return specificValuesSet;
    }

    public Set<QName> getExceptValuesSet() {
        return exceptValuesSet;
    }

    public void clear() {
        allowedType = ALLOW_UNKNOWN;
        specificValuesSet = null;
        exceptValuesSet = null;
    }

    public void setAllowedAll(boolean isExclude) {
        clear();
        if (!isExclude) {
            allowedType = ALLOW_ANY;
        } else {
            allowedType = ALLOW_NO_VALUE;
        }
    }

    /**
     * Duplicate names collapse in the set. An empty array with isExclude false admits nothing, not
     * even null; with isExclude true it admits everything.
     */
    public void setAllowedValue(QName[] qnVals, boolean isExclude) {
        clear();
        allowedType = ALLOW_SPECIFIC;
        Set<QName> set = new HashSet<QName>();
        for (QName qn:qnVals)
            set.add(qn);
        if (!isExclude) {
            specificValuesSet = set;
        } else {
            exceptValuesSet = set;
        }
    }

    /** 指定された値が許可されるかどうかを返します
    */
    public boolean isAllowed(Object value) {
        switch (allowedType) {
        case ALLOW_ANY:
            if (value == null) return false;
            break;
        case ALLOW_NO_VALUE:
            if (value != null) return false;
            break;
        case ALLOW_SPECIFIC:
            // Exclusion rejects only listed non-null values: with except set {a}, null and b pass
            // while a fails.
            if (exceptValuesSet != null) {
                if (value != null && exceptValuesSet.contains(value)) return false;
            }
            // An inclusion list demands a present value, so null fails and so does any name
            // outside the set.
            if (specificValuesSet != null) {
                if (value == null) return false;
                if (!specificValuesSet.contains(value)) return false;
            }
            break;
        }
        return true;
    }
    

    /**
     * Example: an explicit dimension d excluding a gives "dimension[d]:ALLOW_SPECIFIC:Except:a,".
     * An unset condition adds nothing after the prefix, and names follow HashSet iteration order.
     */
    public String getDebugInfo() {
        StringBuilder sb = new StringBuilder();
        switch (aspectType) {
        case TYPE_CONCEPT:
            sb.append("concept:");
            break;
        case TYPE_EXPLICIT_DIMENSION:
        case TYPE_TYPED_DIMENSION:
            sb.append("dimension[");
            sb.append(((QName)aspectTypeObj).toString());
            sb.append("]:");
            break;
        default:
            break;
        }

        switch (allowedType) {
        case ALLOW_ANY:
            sb.append("ALLOW_ANY");
            break;
        case ALLOW_NO_VALUE:
            sb.append("ALLOW_NO_VALUE");
            break;
        case ALLOW_SPECIFIC:
            sb.append("ALLOW_SPECIFIC:");
            if (exceptValuesSet != null) {
                sb.append("Except:");
                for (QName qn:exceptValuesSet) {
                    sb.append(qn.toString());
                    sb.append(",");
                }
            }
            if (specificValuesSet != null) {
                sb.append("Specific:");
                for (QName qn:specificValuesSet) {
                    sb.append(qn.toString());
                    sb.append(",");
                }
            }
            break;
        }
        return sb.toString();
    }
}
