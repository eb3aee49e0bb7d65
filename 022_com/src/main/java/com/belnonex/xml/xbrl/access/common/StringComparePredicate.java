package com.belnonex.xml.xbrl.access.common;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;

/**
 * Compares a table column with a constant, comparing the column values as string quantities.
 */
public class StringComparePredicate extends ComparePredicateBase
{
    /**
     * The column to compare.
     */
    private SQLTableColumn column;

    /**
     * The value to compare as a string.
     */
    private String value;


    /**
     * Constructs a String comparison predicate.
     * 
     * @param operation the comparison operation (e.g: ...COMPARE_EQUAL)
     * @param column the table column to compare.
     * @param value the values to compare.
     */
    public StringComparePredicate(int operation, SQLTableColumn column, String value)
    {
        super(operation);
        this.column = column;

        if (value != null) {
            this.value = value;
        }
        else {
            // A null constant becomes the empty string, matching the null-to-empty mapping of
            // column values in accept. A null column value therefore equals a null constant.
            this.value = "";
        }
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
        String columnValue = column.convertToString(context, object);
        if (columnValue == null) {
            columnValue = "";
        }

        // String.compareTo is case-sensitive and compares character codes, so numbers compare
        // lexically. "10" is less than "9", and "B" is less than "a".
        return accept(columnValue.compareTo(value));
    }
}
