package com.belnonex.xml.xbrl.access.common;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;

/**
 * Converts a column into a boolean value and uses this to test.
 */
public class ColumnPredicate implements Predicate
{
    /**
     * The column to use for testing.
     */
    private SQLTableColumn column;


    /**
     * Creates a new predicate that converts the specified column into a boolean value and uses this value as the
     * result for testing.
     * 
     * @param column a column that the predicate will test.
     */
    public ColumnPredicate(SQLTableColumn column)
    {
        super();
        this.column = column;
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
            // The column's own boolean conversion is the whole test. A value that cannot be
            // converted rejects the object instead of propagating the exception.
            return column.convertToBoolean(context, object);
        } catch (QueryConvertException e) {
            return false;
        }
    }
}
