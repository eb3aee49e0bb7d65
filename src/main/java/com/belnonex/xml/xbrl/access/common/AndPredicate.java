/*
 * Combines two predicates with logical AND, so a result object passes only when both accept it.
 */
package com.belnonex.xml.xbrl.access.common;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;

public class AndPredicate implements Predicate {
    private Predicate first;
    private Predicate second;
    
    public AndPredicate(Predicate first, Predicate second) {
        this.first = first;
        this.second = second;
    }
    
    public boolean accept(XBRLQueryContext context, Object resultObject) {
        // Short-circuits, so the second predicate is never evaluated once the first rejects.
        return first.accept(context, resultObject) && second.accept(context, resultObject);
    }

}
