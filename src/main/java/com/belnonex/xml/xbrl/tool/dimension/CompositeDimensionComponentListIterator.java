/*
 * Uses the same cross-product scheme as CompositeDimensionComponentIterator, but over lists. Each
 * result is the current list from the first iterator followed by the elements the second iterator
 * appends, and it is copied into the caller's collector. list1 holds the current outer list and
 * next the prepared combination; both are reused between calls, and prepared marks whether next is
 * current. Null iterators are not replaced here.
 */
package com.belnonex.xml.xbrl.tool.dimension;

import java.util.ArrayList;
import java.util.List;

/**
 * Iterates over all combinations of the component lists of two DimensionComponentListIterators.
 */
public final class CompositeDimensionComponentListIterator implements DimensionComponentListIterator {

    private DimensionComponentListIterator it1;
    private DimensionComponentListIterator it2;
    private List list1 = new ArrayList();
    private List next = new ArrayList();
    private boolean prepared = false;

    public CompositeDimensionComponentListIterator (DimensionComponentListIterator it1, DimensionComponentListIterator it2) {
        this.it1 = it1;
        this.it2 = it2;
    }

    /**
     * If it1 gives [A] then [B], and it2 gives [x] then [y], the results are [A,x], [A,y], [B,x],
     * [B,y]; it2 is rewound each time a new outer list is taken.
     */
    public void prepareNext () {
        for (;;) {
            prepared = true;
            next.clear();
            if (list1.isEmpty()) {
                if (it1.hasNext() == false) {
                    break;
                }
                list1.clear();
                it1.next (list1);
                it2.rewind();
            }
            if (it2.hasNext() == false) {
                prepared = false;
                list1.clear();
                continue; //next
            }
            next.addAll (list1);
            it2.next (next);
            break; //next is prepared
        }
    }

    public boolean hasNext () {
        if (prepared == false) {
            prepareNext();
        }
        // An empty prepared combination marks the end of iteration.
        return next.isEmpty() == false;
    }

    public List next (List listCollector) {
        if (prepared == false) {
            prepareNext();
        }
        prepared = false;

        // A null collector gets a new list; otherwise the combination is appended after whatever
        // the collector already holds.
        if (listCollector == null) {
            listCollector = new ArrayList();
        }
        listCollector.addAll (next);
        // The collector is returned, never the internal next list, so later iteration does not
        // change what the caller holds.
        return listCollector;
    }
    /**
     * Restarts the iteration from the beginning.
     */
    public void rewind () {
        it1.rewind();
        list1.clear();
        next.clear();
        prepared = false;
//      it2 is rewound in prepareNext when the next list of it1 is taken
    }
}
