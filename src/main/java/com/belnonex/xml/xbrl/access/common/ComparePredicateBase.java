/*
 * Base for predicates that map a three-way comparison result to accept or reject using one of six
 * operator codes. The constructor rejects any code outside 0 to 5. Subclasses compute a
 * compareTo-style value and pass it to accept(int).
 */
package com.belnonex.xml.xbrl.access.common;

public abstract class ComparePredicateBase implements Predicate {
    public static final int COMPARE_EQUAL = 0; 
    public static final int COMPARE_NOT_EQUAL = 1;
    public static final int COMPARE_GREATER_THAN = 2;
    public static final int COMPARE_GREATER_THAN_EQUAL = 3;
    public static final int COMPARE_LESS_THAN = 4;
    public static final int COMPARE_LESS_THAN_EQUAL = 5;

    private int operator;
    
    protected ComparePredicateBase(int operator) {
        // The codes are contiguous, so a single range check covers every valid operator.
        if (operator < COMPARE_EQUAL || operator > COMPARE_LESS_THAN_EQUAL) {
            throw new IllegalArgumentException("illegal operator : " + operator);
        }
        
        this.operator = operator;
    }
    
    /**
     * Only the sign of compareResult matters; e.g. under COMPARE_LESS_THAN_EQUAL, -7 and 0 accept
     * while 2 rejects.
     */
    protected boolean accept(int compareResult) {
        boolean result;
        switch (operator) {
        case COMPARE_EQUAL:
            result = compareResult == 0;
            break;
        case COMPARE_NOT_EQUAL:
            result = compareResult != 0;
            break;
        case COMPARE_GREATER_THAN:
            result = compareResult > 0;
            break;
        case COMPARE_GREATER_THAN_EQUAL:
            result = compareResult >= 0;
            break;
        case COMPARE_LESS_THAN:
            result = compareResult < 0;
            break;
        case COMPARE_LESS_THAN_EQUAL:
            result = compareResult <= 0;
            break;
        default:
            // can't happen
            result = false;
        }
        return result;
       
    }
    /**
     * Exposed so subclasses can decide the outcome for values that cannot be compared at all.
     */
    public int getOperation() {
        return operator;
    }
}
