/*
 * Forms the union of two operand sequences. Each operand is evaluated against the same context
 * item, wrapped in a NodeIterator and sorted with NodeOrderComparator. The two sorted iterators
 * then go to UnionItemIterator together with the evaluation context.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * Class for union operation.
 */
class UnionExpr extends ConvertibleItemIteratorExpr {
    private final ItemIteratorExpr left;
    private final ItemIteratorExpr right;

    UnionExpr(ItemIteratorExpr left, ItemIteratorExpr right) {
        this.left = left;
        this.right = right;
    }

    public ItemIterator eval(Item contextItem, ExprContext evalContext)
    throws XPathException {
        /*
         * Sorts the nodes from both operands in document order
         * before forming the union.
         */
        ItemIterator l = ItemSorter.sort(
                            new NodeIterator(left.eval(contextItem, evalContext),
                                             evalContext),
                            new NodeOrderComparator());
        ItemIterator r = ItemSorter.sort(
                            new NodeIterator(right.eval(contextItem, evalContext),
                                             evalContext),
                            new NodeOrderComparator());
        // Both inputs reach UnionItemIterator already in document order, as the two sort steps
        // above guarantee.
        return new UnionItemIterator(l, r, evalContext);
    }
}
// end of UnionExpr.java
