/*
 * Iterator with no elements: hasNext is always false and next always throws.
 */
package com.belnonex.xml.xbrl.xwand.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * 要素を持たないIterator.
 */
public final class EmptyIterator implements Iterator {

    public boolean hasNext() {
        return false;
    }

    public Object next() {
        throw new NoSuchElementException();
    }

    /**
     * Throws because next never returns an element to remove.
     */
    public void remove() {
        throw new IllegalStateException();
    }
}
