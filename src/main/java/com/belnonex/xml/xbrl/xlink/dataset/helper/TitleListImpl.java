/*
 * Collects title entries in insertion order, skipping null and repeated ones, and leaves its
 * backing list unallocated until the first add.
 */
package com.belnonex.xml.xbrl.xlink.dataset.helper;

import com.belnonex.xml.xbrl.xlink.dataset.Title;
import com.belnonex.xml.xbrl.xlink.dataset.TitleList;

import java.util.ArrayList;
import java.util.List;

public final class TitleListImpl implements TitleList {
    private List titles;
    
    /**
     * Create list lazily because the list might be empty (without any titles).
     */
    TitleListImpl(){}
    
    public Title item(final int index) throws ArrayIndexOutOfBoundsException {
        
        // Before any add, titles is null, so every index throws ArrayIndexOutOfBoundsException.
        if (null != titles && 0 <= index && index < titles.size()) {
            return (Title)titles.get(index);
            
        } else {
            throw new ArrayIndexOutOfBoundsException();
        }
    }
    
    public int getLength() {
        return ((null == titles) ? 0 : titles.size());
    }
    
    public void add(final Title title) {
        //Create list lazily
        if (null == titles){
            titles = new ArrayList(1);
        }
        // A null title still triggers allocation of the list but is never stored, and repeats are
        // detected with equals.
        if (null != title && false == titles.contains(title)) {
            titles.add(title);
        }
    }
}
