/*
 * A sequence type that accepts every item: atomizing an item just wraps it, unchanged, in a
 * one-item iterator and never throws.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

final class AnyItemSequenceType extends SequenceType
{
    AnyItemSequenceType()
    {
        super( (short) 0 );
    }


    public short getSequenceTypeVariety() {
	return 13;
    }


    ItemIterator atomize( Item item, ExprContext estatus )
	throws XPathException
    {
        return item.toItemIterator();
    }
}
