package com.belnonex.xml.xbrl.access.common;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;

/**
 * Implements a comparator that allows to mechanism to compare two objects by using a secondary comparison mechanism
 * when all other comparison mechanisms produce equivalence.
 */
public class CompositeComparator implements Comparator
{
    /**
     * The comparator to test first.
     */
    private Comparator first;

    /**
     * The comparator to test second.
     */
    private Comparator second;



    /**
     * Constructs a composite comparator.
     * 
     * @param first A comparator to test first.
     * @param second A comparator to test if the first one reports objects as equivalent.
     */
    public CompositeComparator(Comparator first, Comparator second)
    {
        super();
        this.first = first;
        this.second = second;
    }



    /**
     * Compares two values to determine if they are equivalent or one is greater than or less than the other.
     * 
     * @param context the query context to use for the comparison.
     * @param a an object to compare.
     * @param b another object to compare.
     * @return Returns 0 if the objects A and B are equivalent.  If object A is bigger than object B then this method
     *         returns a positive integer, otherwise, it returns a negative integer if object B is bigger than object A.
     */
    public int compare(XBRLQueryContext context, Object a, Object b)
    {
        int result = first.compare(context, a, b);

        // Any non-zero result from first decides the order, and second acts only as a tie-breaker.
        // Nesting composites gives sorting by one column, then another, then a third.
        if (result != 0) {
            return result;
        }
        else {
            // Both comparators receive the same argument order, so each keeps its own ascending or
            // descending direction.
            return second.compare(context, a, b);
        }
    }
}
