package com.belnonex.xml.xpath2.dm;

/**
 * An iterator over a sequence of items.
 */
public interface ItemIterator {

    /**
     * Return the next item of the sequence, or null at its end.
     */
    Item next() throws XPathException;
}
