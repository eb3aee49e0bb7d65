package com.belnonex.xml.xbrl.access.common;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;

/**
 * A boolean "AND" operation between two other predicates.
 */
public class AndPredicate implements Predicate
{
    /**
     * The first predicate.
     */
    private Predicate first;

    /**
     * The second predicate.
     */
    private Predicate second;



    /**
     * Constructs an "AND" predicate with the two specified sub-predicates.
     * 
     * @param first a predicate.
     * @param second another predicate.
     */
    public AndPredicate(Predicate first, Predicate second)
    {
        // Neither sub-predicate is checked for null here. A null one throws NullPointerException
        // on the first accept call that reaches it.
        super();
        this.first = first;
        this.second = second;
    }



    /**
     * Returns a value indicating if the specified object passes the predicate criteria.
     * If both sub-predicates return true, then this method returns true, otherwise, it returns false.
     * 
     * @param context a query context if this is required, otherwise, this value can be set to null.
     * @param object an object to test.
     * @return True if the object passes the criteria, otherwise, False.
     */
    public boolean accept(XBRLQueryContext context, Object object)
    {
        // Short-circuits, so second is evaluated only for objects that first accepts. Any cost or
        // side effects of second occur only for those objects.
        return first.accept(context, object) && second.accept(context, object);
    }
}
