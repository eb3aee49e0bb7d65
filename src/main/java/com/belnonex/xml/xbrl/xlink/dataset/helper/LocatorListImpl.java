/*
 * Holds locators in insertion order without repeats, pairing the ArrayList with an optional
 * HashSet. The set turns contains into a hash lookup instead of a scan. The no-argument
 * constructor creates the set at once; the capacity constructor leaves it null until add reaches
 * four locators.
 */
package com.belnonex.xml.xbrl.xlink.dataset.helper;

import com.belnonex.xml.xbrl.xlink.dataset.Locator;
import com.belnonex.xml.xbrl.xlink.dataset.LocatorList;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class LocatorListImpl implements LocatorList {
    private List locators;
    private Set lookupSet;
    
    public LocatorListImpl() {
        locators = new ArrayList();
        lookupSet = new HashSet();
    }
    
    /**
     * Leaves lookupSet null, so contains scans the list with equals until add reaches four
     * entries. ArcImpl uses this form for its list of ending locators.
     */
    public LocatorListImpl(int minimumCapacity) {
        locators = new ArrayList(minimumCapacity);
    }
    
    public Locator item(final int index) throws ArrayIndexOutOfBoundsException {
        if (0 <= index && index < locators.size()) {
            return (Locator)locators.get(index);
        } else {
            throw new ArrayIndexOutOfBoundsException();
        }
    }
    
    public int getLength() {
        return locators.size();
    }
    
    public boolean contains(final Locator locator) {
        if (null == locator) {
            return false;
        }
        // Once the set exists, add writes to both it and the list, so either path gives the same
        // answer.
        if (null != lookupSet) {
            return lookupSet.contains(locator);
        } else {
            return locators.contains(locator);
        }
    }
    
    public void add(final Locator locator) {
        if (null == locator) {
            return;
        }
        if (false == contains(locator)) {
            locators.add(locator);
            if (lookupSet != null) {
                lookupSet.add(locator);
            } else {
                //A lookup set is built once the list holds 4 or more locators
                final int size = locators.size();
                // Example: with the capacity constructor, adding the fourth distinct locator
                // copies all four into a new set, and the fifth add goes straight into that set.
                if (size >= 4) {
                    lookupSet = new HashSet();
                    for (int i = 0; i < size; i++) {
                        lookupSet.add(locators.get(i));
                    }
                }
            }
        }
    }
}
