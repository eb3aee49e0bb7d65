/*
 * Yields one given item and then the items of another iterator; clearing the pending slot after
 * the first call makes later calls delegate to the rest, and a null first item means only the rest
 * is seen.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

final class PrependItemIterator implements ItemIterator
{
    private Item pending;
    private final ItemIterator rest;


    public PrependItemIterator( Item first, ItemIterator rest )
    {
        pending = first;
        this.rest = rest;
    }


    public Item next()
        throws XPathException
    {
        if (pending != null) {
            Item ret = pending;

            pending = null;
            return ret;

        } else
            return rest.next();
    }
}
