/*
 * Atomizes items for a sequence type that accepts only quantity atomic values. Nodes go through
 * the inherited atomizeNode, which fetches the node's typed values and passes each one back into
 * atomizeItem, so the quantity check applies to them too. Any atomic item that is not a quantity
 * fails with an XPathExprException of code 21.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * This object represents a sequence type of quantity values.
 */
public final
class QuantitySequenceType extends SequenceType {

    /** {@inheritDoc} */
    public short getSequenceTypeVariety() {
        return SEQUENCE_TYPE_QUANTITY;
    }
    
    /** Atomizes an item. */
    ItemIterator atomizeItem(Item item, ExprContext context)
    throws XPathException {
        if (item.isNode()) {
            return atomizeNode((Node)item, context);
        } else {
            if (((AtomicValue)item).isQuantity()) {
                return item.toItemIterator();
            } else {
                // The rejected item is carried in the exception as a single-item sequence, and
                // there is no message argument or cause.
                throw new XPathExprException(
                                21,
                                (String[]) null,
                                item.toItemIterator(),
                                (Exception) null);
            }
        }
    }

}
