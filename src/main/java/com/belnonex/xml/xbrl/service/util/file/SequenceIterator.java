/*
 * Joins the added iterators into one, yielding all elements of the first, then of the second, and
 * so on in the order they were added. index marks the current source and only moves forward, so a
 * source that is found exhausted is never asked again.
 */
package com.belnonex.xml.xbrl.service.util.file;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public class SequenceIterator implements Iterator {

    private List iterators = new ArrayList();

    private int index = 0;

    /**
     * シーケンスイテレータに対してイテレータを追加します
     * 
     * @param iterator 追加するイテレータ
     */
    public void addIterator(Iterator iterator) {
        // A source can be appended during iteration; it is reached once index gets to it.
        iterators.add(iterator);
    }

    /**
     * (非 Javadoc)
     * 
     * @see java.util.Iterator#hasNext()
     */
    @Override
    public boolean hasNext() {
        // Example: with sources [empty, {x}], the first check fails, index becomes 1, and true is
        // returned without consuming x.
        while (index < iterators.size()) {
            if (((Iterator) iterators.get(index)).hasNext()) {
                return true;
            }
            index++;
        }
        return false;
    }

    /**
     * (非 Javadoc)
     * 
     * @see java.util.Iterator#next()
     */
    @Override
    public Object next() {
        while (index < iterators.size()) {
            Iterator iterator = (Iterator) iterators.get(index);
            if (iterator.hasNext()) {
                return iterator.next();
            }
            index++;
        }
        return new NoSuchElementException();
    }

    /**
     * (非 Javadoc)
     * 
     * @see java.util.Iterator#remove()
     */
    public void remove() {
    }
}
