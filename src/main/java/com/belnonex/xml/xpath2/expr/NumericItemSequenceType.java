/*
 * A sequence type with variety 7 that accepts numbers. A node is atomized through the inherited
 * atomizeNode. A numeric atomic value passes through as a one-item sequence, and any other item
 * throws error 16.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;

final class NumericItemSequenceType extends SequenceType
{
    NumericItemSequenceType()
    {
    }
    
    public short getSequenceTypeVariety()
    {
        return 7;
    }
    
    ItemIterator atomize(final Item item, final ExprContext exprContext) throws XPathException {
        if (item.isNode()) {
            return this.atomizeNode((Node)item, exprContext);
        }
        // Every item that is not a node is cast to AtomicValue here.
        if (((AtomicValue)item).isNumeric()) {
            return item.toItemIterator();
        }
        throw new XPathExprException(16, (String[])null, item.toItemIterator(), null);
    }
}
