/*
 * A sequence type whose variety is 6. atomize returns any node unchanged as a one-item sequence
 * and throws error 15 for a non-node item, rather than reporting the error through the context.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

final class NodeSequenceType extends SequenceType
{
    NodeSequenceType() {
    }
    
    public short getSequenceTypeVariety() {
        return 6;
    }
    
    ItemIterator atomize(final Item item, final ExprContext exprContext) throws XPathException {
        if (!item.isNode()) {
            throw new XPathExprException(15, (String[])null, item.toItemIterator(), null);
        }
        return item.toItemIterator();
    }
}
