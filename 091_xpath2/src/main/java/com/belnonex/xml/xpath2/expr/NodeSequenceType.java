/*
 * Checks that an item is a node: matches returns a node as a one-item iterator and throws an
 * XPathExprException with code 15 for anything else.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

final class NodeSequenceType extends SequenceType {
    public short getSequenceTypeVariety() {
        return 6;
    }

    ItemIterator matches(Item item, ExprContext context) throws XPathException {
        if (item.isNode()) {
            return item.toItemIterator();
        } else {
            throw new XPathExprException(15,
                    (String[]) null, item.toItemIterator(), null);
        }
    }
}
