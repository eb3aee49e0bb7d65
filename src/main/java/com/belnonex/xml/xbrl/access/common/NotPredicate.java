/*
 * Inverts another predicate, so objects it rejects, including those rejected on conversion
 * failure, are accepted.
 */
package com.belnonex.xml.xbrl.access.common;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;

public class NotPredicate implements Predicate {
    private Predicate predicate;
    public NotPredicate(Predicate predicate) {
        this.predicate = predicate;
    }
    public boolean accept(XBRLQueryContext context, Object resultObject) {
        return !predicate.accept(context, resultObject);
    }

}
