/*
 * Maps an xlink:label string to the ArcList of arcs stored under it. A LinkedHashMap backs it, so
 * keys() and elements() walk labels in the order they were first put. Objects in this package
 * build it through the package-private constructor and put, and readers use the ArcHashtable
 * lookups.
 */
package com.belnonex.xml.xbrl.xlink.dataset.helper;

import com.belnonex.xml.xbrl.xlink.dataset.ArcHashtable;
import com.belnonex.xml.xbrl.xlink.dataset.ArcList;
import com.belnonex.xml.xbrl.xlink.util.EnumerationWrapper;

import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ArcHashtableImpl implements ArcHashtable {
    private Map arcsByLabel;
    
    ArcHashtableImpl() {
        arcsByLabel = new LinkedHashMap();
    }
    
    /**
     * A null label short-circuits to null without reaching the map, giving the same result as a
     * label that is absent.
     */
    public ArcList get(final String label) {
        return (null == label) ? null : (ArcList)arcsByLabel.get(label);
    }
    
    public int size() {
        return arcsByLabel.size();
    }
    
    public boolean containsKey(final String label) {
        if (null == label){
            return false;
        }
        return arcsByLabel.containsKey(label);
    }
    
    public Enumeration keys() {
        return new EnumerationWrapper(arcsByLabel.keySet().iterator());
    }
    
    public Enumeration elements() {
        return new EnumerationWrapper(arcsByLabel.values().iterator());
    }
    
    /**
     * Returns the list previously stored under the label, or null. A second put for the same label
     * replaces the list but keeps that label's original place in iteration order.
     */
    public ArcList put(final String label, final ArcList arcs) throws NullPointerException {
        return (ArcList)arcsByLabel.put(label, arcs);
    }
}
