package com.belnonex.xml.xbrl.access.common;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;

import java.math.BigDecimal;

/**
 * Compares a table column with a constant, comparing the column values as BigDecimal quantities.  If the column value
 * is not a valid BigDecimal value then the predicate will return false for all test results.
 */
public class BigDecimalComparePredicate extends ComparePredicateBase
{
    /**
     * The table column field to use.
     */
    private SQLTableColumn column;

    /**
     * The value to compare.
     */
    private BigDecimal value;



    /**
     * Constructs a BigDecimal comparison predicate.
     * 
     * @param operation the comparison operation (e.g: ...COMPARE_EQUAL)
     * @param column the table column to compare.
     * @param value the values to compare.
     */
    public BigDecimalComparePredicate(int operation, SQLTableColumn column, BigDecimal value)
    {
        super(operation);
        this.column = column;
        this.value = value;
    }



    /**
     * Returns a value indicating if the specified object passes the predicate criteria.
     * 
     * @param context a query context if this is required, otherwise, this value can be set to null.
     * @param object an object to test.
     * @return True if the object passes the criteria, otherwise, False.
     */
    public boolean accept(XBRLQueryContext context, Object object)
    {
        try {
            BigDecimal columnValue = column.convertToBigDecimal(context, object);
            // A null column value rejects the object for every operation, COMPARE_NOT_EQUAL
            // included, so missing values never match.
            if (columnValue == null) {
                return false;
            }

            // BigDecimal compareTo ignores scale, so a column value of 2.50 equals a constant of
            // 2.5. The sign reads column against constant: column 3 with constant 5 gives a
            // negative result.
            return accept(columnValue.compareTo(value));

        } catch (QueryConvertException e) {
            // A value that cannot be converted rejects the object, again for every operation.
            return false;
        }
    }
}
