/*
 * Groups locators by the DOM node of the resource they reach, one LocatorList per node. It uses a
 * LinkedHashMap, so keys() and elements() follow first-insertion order. Keys are matched with the
 * Node's own equals and hashCode.
 */
package com.belnonex.xml.xbrl.xlink.dataset.helper;

import com.belnonex.xml.xbrl.xlink.dataset.LocatorHashtable;
import com.belnonex.xml.xbrl.xlink.dataset.LocatorList;
import com.belnonex.xml.xbrl.xlink.util.EnumerationWrapper;

import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Node;

public final class LocatorHashtableImpl implements LocatorHashtable {
    private Map locatorsByNode;
    
    LocatorHashtableImpl() {
        locatorsByNode = new LinkedHashMap();
    }
    
    /**
     * A null node returns null without touching the map, the same result as an unknown node.
     */
    public LocatorList get(final Node resourceNode) {
        return (null == resourceNode) ? null : (LocatorList)locatorsByNode.get(resourceNode);
    }
    
    public int size() {
        return locatorsByNode.size();
    }
    
    public boolean containsKey(final Node resourceNode) {
        if (null == resourceNode){
            return false;
        }
        return locatorsByNode.containsKey(resourceNode);
    }
    
    public Enumeration keys() {
        return new EnumerationWrapper(locatorsByNode.keySet().iterator());
    }
    
    public Enumeration elements() {
        return new EnumerationWrapper(locatorsByNode.values().iterator());
    }
    
    /**
     * Replaces any list already stored for the node and returns it, or returns null for a node not
     * seen before.
     */
    public LocatorList put(final Node resourceNode, final LocatorList locators) throws NullPointerException {
        return (LocatorList)locatorsByNode.put(resourceNode, locators);
    }
}
