package com.belnonex.xml.xbrl.access.common;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;

/**
 * Implements a comparator that compares table column values together.
 */
public class ColumnComparator implements Comparator
{
    /**
     * The column to compare.
     */
    private SQLTableColumn column;

    /**
     * Whether to sort in ascending order or not.
     */
    private boolean ascending;



    /**
     * Constructs a comparator that compares using the column values in ascending order.
     * 
     * @param column a table column.
     */
    public ColumnComparator(SQLTableColumn column)
    {
        // Defaults to ascending order.
        this(column, true);
    }



    /**
     * Constructs a comparator that compares using the column values
     * 
     * @param column a table column.
     * @param ascending whether the comparator should sort in ascending order or not.
     */
    public ColumnComparator(SQLTableColumn column, boolean ascending)
    {
        super();
        this.column = column;
        this.ascending = ascending;
    }



    /**
     * Compare two objects.
     * 
     * @param context the query context to use.
     * @param objA object A.
     * @param objB object B.
     * @return 0 if objA is equivalent to objB, a negative number if objA is less than objB, or a positive number if
     * objB is less than objA.
     */
    public int compare(XBRLQueryContext context, Object objA, Object objB)
    {
        int result = column.compare(context, objA, objB);
        if (!ascending) {
            // Flipping the sign reverses the order but leaves zero as zero. Ties stay ties, so a
            // following tie-breaker comparator still works in descending mode.
            result = -result;
        }

        return result;
    }
}
