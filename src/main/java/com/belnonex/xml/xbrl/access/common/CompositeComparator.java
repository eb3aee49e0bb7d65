/*
 * Chains two comparators so that the second breaks ties left by the first, giving a multi-key
 * ordering.
 */
package com.belnonex.xml.xbrl.access.common;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;

public class CompositeComparator implements Comparator {
    private Comparator c1;
    private Comparator c2;
    
    public CompositeComparator(Comparator c1, Comparator c2) {
        this.c1 = c1;
        this.c2 = c2;
    }
    public int compare(XBRLQueryContext context, Object t, Object u) {
        int v = c1.compare(context, t, u);
        // The second comparator is consulted only when the first reports a tie.
        if (v != 0) {
            return v;
        }
        return c2.compare(context, t, u);
    }

}
