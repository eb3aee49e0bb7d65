/*
 * Atomizes an item for a numeric sequence type. Nodes go through the inherited atomizeNode,
 * numeric atomic values pass through as one-item iterators, and any other value raises an
 * XPathExprException with code 16.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;

final class NumericSequenceType extends SequenceType {
    public short getSequenceTypeVariety() {
        return 7;
    }

    ItemIterator atomize(Item item, ExprContext context) throws XPathException {
        if (item.isNode()) {
            return atomizeNode((Node) item, context);
        } else if (((AtomicValue) item).isNumeric()) {
            return item.toItemIterator();
        } else {
            throw new XPathExprException(16,
                    (String[]) null, item.toItemIterator(), null);
        }
    }
}
