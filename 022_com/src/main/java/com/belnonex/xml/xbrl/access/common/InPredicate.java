package com.belnonex.xml.xbrl.access.common;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.SQLTable;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Implements a predicate for an SQL IN statement.
 */
public class InPredicate implements Predicate
{
    /**
     * The column to compare.
     */
    private SQLTableColumn column;

    /**
     * Inner values for this predicate.
     */
    private Set values;


    /**
     * Constructs an IN predicate.
     * 
     * @param column the column that is being compared to the table.
     * @param table the inner table.
     * @param context a query context to use to read the values from the inner table.
     */
    public InPredicate(SQLTableColumn column, SQLTable table, XBRLQueryContext context)
    {
        this.column = column;
        this.values = new HashSet();

        // Read all the data from the table.

        for (Iterator i = table.getData(context); i.hasNext();) {
            Object object = i.next();

            // Values from every column of the inner table go into one set, so a match against any
            // column of any row counts.
            for (Iterator j = table.getColumns(); j.hasNext();) {
                SQLTableColumn tableColumn = (SQLTableColumn) j.next();
                String columnValue = tableColumn.convertToString(context, object);

                if (columnValue == null) {
                    // Null maps to the empty string, and accept applies the same mapping. A null
                    // outer value therefore matches a null or empty inner value.
                    columnValue = "";
                }

                values.add(columnValue);
            }
        }
    }


    /**
     * Returns a value indicating if the object returned by the table column object matches the predicate.
     * 
     * @param context the query context.
     * @param object the object to test.
     * @return True if the object has at least one matching element in the predicate, otherwise, False.
     */
    public boolean accept(XBRLQueryContext context, Object object)
    {
        String value = column.convertToString(context, object);
        if (value == null) {
            value = "";
        }

        // Matching is exact, case-sensitive string equality, so "1.0" does not match "1".
        return values.contains(value);
    }
}
