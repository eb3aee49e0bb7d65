/*
 * A sequence type whose variety is 2. atomize returns a node of the accepted kind unchanged as a
 * one-item sequence. It throws error 12 for a non-node item or a node of any other kind.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;

final class ElementNodeSequenceType extends SequenceType
{
    ElementNodeSequenceType() {
    }
    
    public short getSequenceTypeVariety() {
        return 2;
    }
    
    ItemIterator atomize(final Item item, final ExprContext exprContext) throws XPathException {
        if (!item.isNode() || ((Node)item).getType() != Node.COMMENT) {
            throw new XPathExprException(12, (String[])null, item.toItemIterator(), null);
        }
        return item.toItemIterator();
    }
}
