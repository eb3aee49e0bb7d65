package com.belnonex.xml.xbrl.access.common;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;

/**
 * A boolean "NOT" operation on another predicate.
 */
public class NotPredicate implements Predicate
{
    /**
     * The predicate to apply.
     */
    private Predicate predicate;


    /**
     * Constructs a "NOT" predicate with the specified sub-predicate.
     * 
     * @param predicate The inner predicate.
     */
    public NotPredicate(Predicate predicate)
    {
        super();
        this.predicate = predicate;
    }


    /**
     * Returns a value indicating if the specified object passes the predicate criteria.
     * If the sub-predicate returns true, then this method returns false, and vice-versa.
     * 
     * @param context a query context if this is required, otherwise, this value can be set to null.
     * @param object an object to test.
     * @return True if the object passes the criteria, otherwise, False.
     */
    public boolean accept(XBRLQueryContext context, Object object)
    {
        // The full result is negated. Objects the inner predicate rejects because of null or
        // unconvertible values are therefore accepted here.
        return !predicate.accept(context, object);
    }
}
