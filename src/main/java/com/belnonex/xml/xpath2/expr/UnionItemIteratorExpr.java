/*
 * Evaluates a two-part expression. The first expression runs against the context item, and the
 * second expression is evaluated once for each resulting item, giving one iterator per item. Those
 * iterators are then combined in a way chosen by their count. The expression reports type 28 and
 * exposes its two parts as children 0 and 1.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

class UnionItemIteratorExpr extends ConvertibleItemIteratorExpr
{
    private final ConvertibleItemIteratorExpr firstExpr;
    private final ConvertibleItemIteratorExpr secondExpr;
    
    UnionItemIteratorExpr(final ConvertibleItemIteratorExpr firstExpr, final ConvertibleItemIteratorExpr secondExpr) {
        this.firstExpr = firstExpr;
        this.secondExpr = secondExpr;
    }
    
    public short getExprType() {
        return 28;
    }

    public int getCardinality() {
        return 2;
    }

    public Expr getExpr(int i) {
        switch (i) {
            case 0:
                return this.firstExpr;
            case 1:
                return this.secondExpr;
            default:
                return null;
        }
    }

    public ItemIterator eval(final Item item, final ExprContext exprContext) throws XPathException {
        final ItemIterator itemIterator = this.firstExpr.eval(item, exprContext);
        // Holds one iterator for each item of the first expression. It starts with ten slots and
        // doubles when full, copying the old entries to the front.
        ItemIterator[] array = new ItemIterator[10];
        int n = 0;
        while (true) {
            final Item next = itemIterator.next();
            if (next == null) {
                // No items gives an empty sequence, and one item gives its iterator unchanged. Two
                // iterators go to UnionItemIterator, and three or more go to NodeMergeIterator
                // together with the count.
                switch (n) {
                    case 0: {
                        return NullItemIterator.getInstance();
                    }
                    case 1: {
                        return array[0];
                    }
                    case 2: {
                        return new UnionItemIterator(array[0], array[1], exprContext);
                    }
                    default: {
                        return new NodeMergeIterator(array, n, exprContext);
                    }
                }
            }
            if (n == array.length) {
                final ItemIterator[] array2 = array;
                array = new ItemIterator[array2.length * 2];
                System.arraycopy(array2, 0, array, 0, array2.length);
            }
            array[n++] = this.secondExpr.eval(next, exprContext);
        }
    }
    
    int getOptimizeFlags() {
        // A flag bit survives only when both parts set it; for example, flags 3 and 2 give 2.
        return this.firstExpr.getOptimizeFlags() & this.secondExpr.getOptimizeFlags();
    }
}
