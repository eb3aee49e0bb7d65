package com.belnonex.xml.xbrl.access.common;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Consumes the whole source in the constructor and returns its rows sorted by the given
 * comparator under the query context. Rows that compare equal keep their source order.
 */
public class SortIterator implements Iterator {
    private Iterator iterator;

    public SortIterator(Iterator data, final Comparator sorter, final XBRLQueryContext context) {
        List list = new ArrayList();
        while (data.hasNext()) {
            list.add(data.next());
        }
        Collections.sort(list, new java.util.Comparator() {
            public int compare(Object t, Object u) {
                return sorter.compare(context, t, u);
            }
        });
        iterator = list.iterator();
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }

    public boolean hasNext() {
        return iterator.hasNext();
    }

    public Object next() {
        return iterator.next();
    }
}
