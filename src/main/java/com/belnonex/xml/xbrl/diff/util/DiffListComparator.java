/*
 * Treats two distinct objects as equivalent only when a DiffList paired them. The constructor
 * turns every pair with both sides present into a map from first object to second object.
 * isEquivalent then looks up the first object and checks the stored partner.
 */
package com.belnonex.xml.xbrl.diff.util;

import java.util.HashMap;
import java.util.Map;

public class DiffListComparator implements DiffComparator {
    
    private Map pairs;
    
    public DiffListComparator(DiffList list) {
        this.pairs = new HashMap();
        if (list == null) {
            throw new NullPointerException();
        }
        int size = list.size();
        for (int i = 0; i < size; i++) {
            Object obj1 = list.getFirst(i);
            Object obj2 = list.getSecond(i);
            // Pairs with a missing side are skipped, so an unmatched object compares equal only to
            // itself.
            if (obj1 != null && obj2 != null) {
                Object previous = pairs.put(obj1, obj2);
                // If a first object was already paired with a different second, an error is
                // reported and the later pair replaces the earlier one.
                if (previous != null && previous != obj2) {
                    DiffUtils.reportError("already registered: " + previous);
                }
            }
        }
    }
    
    public boolean isEquivalent(Object obj1, Object obj2) {
        if (obj1 == obj2) {
            return true;
        } else if (obj1 == null || obj2 == null) {
            return false;
        } else {
            // The key is found through equals and hashCode, while the stored partner must be the
            // very same reference.
            return pairs.get(obj1) == obj2;
        }
    }
    


}
