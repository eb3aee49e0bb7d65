/*
 * Chains iterators end to end, moving a cursor past each exhausted one. The cursor never moves
 * back, so iterators added later are still reached, but an earlier iterator that gains elements is
 * not.
 */
package com.belnonex.xml.xbrl.util.file;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public class SequenceIterator implements Iterator {
    
    private List iterators = new ArrayList();
    private int index = 0;
    
    public void addIterator(Iterator it) {
        iterators.add(it);
    }
       
    public boolean hasNext() {
        // Calling hasNext on a lazy source such as ZipFileIterator triggers its loading here.
        for (; index < iterators.size(); index++) {
            Iterator it = (Iterator)iterators.get(index);
            if (it.hasNext()) {
                return true;
            }
        }
        return false;
    }

    public Object next() {
        for (; index < iterators.size(); index++) {
            Iterator it = (Iterator)iterators.get(index);
            if (it.hasNext()) {
                return it.next();
            }
        }
        return new NoSuchElementException();
    }

    public void remove() {
        // Do nothing
    }
}
