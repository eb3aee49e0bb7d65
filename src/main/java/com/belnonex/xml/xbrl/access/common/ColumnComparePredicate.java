/*
 * Compares the values of two columns taken from the same result object under a
 * ComparePredicateBase operator, coercing mixed types along the way. A null beside a string counts
 * as the empty string, and identical or equal values compare as 0. A BigDecimal on either side
 * forces a numeric comparison, parsing a string peer if needed. Same-class Comparables use
 * compareTo, different-class Comparables compare by toString, and anything else is treated as
 * unequal.
 */
package com.belnonex.xml.xbrl.access.common;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;

import java.math.BigDecimal;

public class ColumnComparePredicate extends ComparePredicateBase {
    private SQLTableColumn c1;
    private SQLTableColumn c2;
    
    public ColumnComparePredicate(int operation, SQLTableColumn c1, SQLTableColumn c2) {
        super(operation);
        this.c1 = c1;
        this.c2 = c2;
    }
    public boolean accept(XBRLQueryContext context, Object resultObject) {
        Object o1 = c1.convertToCompareObject(context, resultObject);
        Object o2 = c2.convertToCompareObject(context, resultObject);
        
        // A null beside a string is read as the empty string, so null and "" compare equal.
        if (o1 == null && o2 instanceof String) {
            o1 = "";
        }
        
        if (o2 == null && o1 instanceof String) {
            o2 = "";
        }
        
        // 両方がnullのときと同じオブジェクトを指すときはequal
        if (o1 == o2 || (o1 != null && o1.equals(o2))) {
            return super.accept(0);
        }
        // With o1 numeric, o2 is compared as a number and order 1 keeps the result's sign.
        if (o1 instanceof BigDecimal) {
            return acceptSub((BigDecimal)o1, o2, 1);
        }
        // Here the operands are swapped, so order -1 restores o1-versus-o2 direction; e.g. o1 "5"
        // and o2 3 gives 3 vs 5 = -1, negated to 1, meaning o1 is greater.
        if (o2 instanceof BigDecimal) {
            return acceptSub((BigDecimal)o2, o1, -1);
        }
        if (o1 instanceof Comparable && o2 instanceof Comparable) {
            Comparable comparable1 = (Comparable)o1;
            Comparable comparable2 = (Comparable)o2;
            if (comparable1.getClass().equals(comparable2.getClass())) {
                //同じクラスの場合
                try {
                    return accept(comparable1.compareTo(comparable2));
                } catch (Exception e) {
                    // Comparableと宣言するが、期待するようなCompareToが予期しない例外を発生させることがある
                }
            } else {
                // Different classes fall back to string order, e.g. Integer 10 vs Long 9 compares
                // "10" with "9" and yields less than.
                return accept(comparable1.toString().compareTo(comparable2.toString()));
            }
        } 
        // Reached for non-comparable values or when a same-class compareTo threw; only the
        // not-equal operator accepts these.
        return getOperation() == COMPARE_NOT_EQUAL;
    }
    
    /**
     * Compares d1 with v2 numerically and multiplies by order to restore the caller's operand
     * order; null, unparsable strings and other types all count as unequal.
     */
    private boolean acceptSub(BigDecimal d1, Object v2, int order) {
        if (v2 == null) {
            return getOperation() == COMPARE_NOT_EQUAL;
        }
        if (v2 instanceof BigDecimal) {
            return accept(d1.compareTo((BigDecimal)v2) * order);
        } else if (v2 instanceof String) {
            try {
                return accept(d1.compareTo(new BigDecimal((String)v2)) * order);
            } catch (NumberFormatException e2) {
                return getOperation() == COMPARE_NOT_EQUAL;
            }
        } else {
            return getOperation() == COMPARE_NOT_EQUAL;
        }
    }

}
