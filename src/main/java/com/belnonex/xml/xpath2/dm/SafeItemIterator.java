package com.belnonex.xml.xpath2.dm;

/**
 * An item iterator whose next() throws no exception.
 */
public interface SafeItemIterator extends ItemIterator {

    Item next();
}
