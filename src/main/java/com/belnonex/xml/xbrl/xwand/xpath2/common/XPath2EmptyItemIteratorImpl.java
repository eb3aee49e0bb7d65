/*
 * Iterates over an empty item sequence; each call to next returns null.
 */
package com.belnonex.xml.xbrl.xwand.xpath2.common;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.SafeItemIterator;

/**
 * An implementation of EmptyItemIterator
 */
public final class XPath2EmptyItemIteratorImpl implements SafeItemIterator
{

    public Item next()
    {
        // No state is kept, so repeated calls give the same result.
        return null;
    }

}
