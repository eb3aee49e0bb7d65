/*
 * Tests one column's numeric value against a fixed BigDecimal under the operator held by
 * ComparePredicateBase, rejecting any row whose value is null or fails conversion.
 */
package com.belnonex.xml.xbrl.access.common;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;

import java.math.BigDecimal;

public class BigDecimalComparePredicate extends ComparePredicateBase {
    private SQLTableColumn column;
    private BigDecimal value;
    
    public BigDecimalComparePredicate(int operation, SQLTableColumn column, BigDecimal value) {
        super(operation);
        this.column = column;
        this.value = value;
    }
    public boolean accept(XBRLQueryContext context, Object resultObject) {
        try {
            BigDecimal decimal = column.convertToBigDecimal(context, resultObject);
            if (decimal == null) {
                return false;
            }
            // BigDecimal compareTo ignores scale, so a value of 1.0 equals a constant of 1.00.
            return accept(decimal.compareTo(value));
        } catch (QueryConvertException e) {
            // A conversion failure rejects the row even under the not-equal operator.
            return false;
        }
    }

}
