/*
 * Combines two predicates with logical OR, so a result object passes when either accepts it.
 */
package com.belnonex.xml.xbrl.access.common;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;

public class OrPredicate implements Predicate {
    private Predicate first;
    private Predicate second;
    
    public OrPredicate(Predicate first, Predicate second) {
        this.first = first;
        this.second = second;
    }
    
    public boolean accept(XBRLQueryContext context, Object resultObject) {
        // Short-circuits, so the second predicate is evaluated only when the first rejects.
        return first.accept(context, resultObject) || second.accept(context, resultObject);
    }

}
