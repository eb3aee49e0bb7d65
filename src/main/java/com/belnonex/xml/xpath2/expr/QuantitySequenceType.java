/*
 * A sequence type that accepts quantity values. Nodes go through the inherited atomizeNode, atomic
 * quantities pass through unchanged, and other atomic values raise an error.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * {@link SequenceType SequenceType} for the abstract quantity type.
 */
public final class QuantitySequenceType extends SequenceType {

    public short getSequenceTypeVariety() {
        return 9;
    }

    ItemIterator atomize(Item item, ExprContext context) throws XPathException {
        // Any non-node item is cast to AtomicValue, so items must be nodes or atomic values.
        if (item.isNode()) {
            return atomizeNode((Node)item, context);
        } else if (((AtomicValue)item).isQuantity()) {
            return item.toItemIterator();
        } else {
            throw new XPathExprException(21, (String[])null, item.toItemIterator(), (Exception)null);
        }
    }
}
