/*
 * Keeps arcs in an ArrayList in insertion order, ignoring repeats, and serves them by index
 * through ArcList.
 */
package com.belnonex.xml.xbrl.xlink.dataset.helper;

import com.belnonex.xml.xbrl.xlink.dataset.Arc;
import com.belnonex.xml.xbrl.xlink.dataset.ArcList;

import java.util.ArrayList;
import java.util.List;

public final class ArcListImpl implements ArcList {
    private List arcs;
    
    public ArcListImpl() {
        arcs = new ArrayList();
    }
    
    /**
     * The index must lie in 0..getLength()-1; anything else throws before the backing list is
     * read.
     */
    public Arc item(final int index) throws ArrayIndexOutOfBoundsException {
        if (0 <= index && index < arcs.size()) {
            return (Arc)arcs.get(index);
        } else {
            throw new ArrayIndexOutOfBoundsException();
        }
    }
    
    public int getLength() {
        return arcs.size();
    }
    
    public boolean contains(final Arc arc) {
        return arcs.contains(arc);
    }
    
    /**
     * Repeats are found with List.contains, that is with equals, so each add costs a linear scan.
     */
    public void add(final Arc arc) {
        if (false == contains(arc)) {
            arcs.add(arc);
        }
    }
}
