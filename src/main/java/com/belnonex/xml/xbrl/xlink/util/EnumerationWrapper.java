package com.belnonex.xml.xbrl.xlink.util;

import java.util.Enumeration;
import java.util.Iterator;

/**
 * An Enumeration over the elements of an Iterator, for the hashtables of the data set.
 */
public final class EnumerationWrapper implements Enumeration {

    private Iterator iterator;

    public EnumerationWrapper(Iterator iterator) {
        this.iterator = iterator;
    }

    public boolean hasMoreElements() {
        return iterator.hasNext();
    }

    public Object nextElement() {
        return iterator.next();
    }

}
