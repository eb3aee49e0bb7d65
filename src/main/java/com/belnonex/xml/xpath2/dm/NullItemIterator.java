/*
 * Provides one shared empty iterator whose next() always returns null; the private constructor
 * makes getInstance() the only way to obtain it.
 */
package com.belnonex.xml.xpath2.dm;

/**
 * A class for the empty item iterators.
 */
public final class NullItemIterator implements SafeItemIterator {

    private static final NullItemIterator INSTANCE = new NullItemIterator();

    private NullItemIterator() {
    }

    public static NullItemIterator getInstance() {
        return INSTANCE;
    }

    public Item next() {
        return null;
    }
}
