package com.belnonex.xml.xbrl.access.common;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;

/**
 * A boolean "OR" operation between two other predicates.
 */
public class OrPredicate implements Predicate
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
     * Constructs an "OR" predicate with the two specified sub-predicates.
     * 
     * @param first a predicate.
     * @param second another predicate.
     */
    public OrPredicate(Predicate first, Predicate second)
    {
        super();
        this.first = first;
        this.second = second;
    }


    /**
     * Returns a value indicating if the specified object passes the predicate criteria.
     * If either sub-predicate returns true, this method returns true, otherwise, False is returned.
     * 
     * @param context a query context.
     * @param object an object to test.
     * @return True if the object passes the criteria, otherwise, False.
     */
    public boolean accept(XBRLQueryContext context, Object object)
    {
        // Short-circuits, so second is evaluated only for objects that first rejects.
        return first.accept(context, object) || second.accept(context, object);
    }
}
