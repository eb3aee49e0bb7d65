/*
 * Returns every element of the first iterator and then those of the second, treating a null
 * iterator as empty; removal is rejected.
 */
package com.belnonex.xml.xbrl.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * 2つのIteratorを束ねて一つのIteratorとして扱うために利用します。
 * remove()メソッドはサポートしません。
 *
 */
public class CompositeIterator implements Iterator {

    private Iterator first;
    private Iterator second;

    /**
     * コンストラクタ
     * @param first 最初のIterator
     * @param second 次のIterator
     */
    public CompositeIterator(Iterator first, Iterator second) {
        this.first = first;
        this.second = second;
    }

    /** {@inheritDoc} */
    public void remove() {
        throw new UnsupportedOperationException();
    }

    /** {@inheritDoc} */
    public boolean hasNext() {
        // The first iterator is asked on every call, so the second is reached only once the first
        // reports no more elements.
        if (first != null && first.hasNext()) {
            return true;
        }
        if (second != null) {
            return second.hasNext();
        }
        return false;
    }

    /** {@inheritDoc} */
    public Object next() {
        if (first != null && first.hasNext()) {
            return first.next();
        }
        // Once the first is exhausted, a non-null second decides the outcome, including its own
        // exception when empty. Only a null second leads to NoSuchElementException here.
        if (second != null) {
            return second.next();
        }
        throw new NoSuchElementException();
    }
}
