/*
 * Base for comparisons of two nodes. relate wraps each operand in a checked iterator typed by a
 * NodeSequenceType, takes the first item of each, and hands the pair to the subclass's two-node
 * relate.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;

abstract class NodeRelation {

    private static final SequenceType optionalNodeSequenceType;

    static {
        optionalNodeSequenceType = new NodeSequenceType();
        optionalNodeSequenceType
                .setKind((short) 2);
    }

    final AtomicBooleanValue relate(ItemIterator iter1, ItemIterator iter2,
            ExprContext context) throws XPathException {
        iter1 = new CheckedItemIterator(iter1, optionalNodeSequenceType,
                context, false);
        iter2 = new CheckedItemIterator(iter2, optionalNodeSequenceType,
                context, false);
        Node node1;
        Node node2;
        // If either operand is empty the result is null, not a boolean. Because && short-circuits,
        // iter2 is not read when iter1 is empty.
        if ((node1 = (Node) iter1.next()) != null
                && (node2 = (Node) iter2.next()) != null) {
            return relate(node1, node2);
        }
        return null;
    }

    abstract AtomicBooleanValue relate(Node node1, Node node2);
}
