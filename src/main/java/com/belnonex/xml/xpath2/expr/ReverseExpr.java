/*
 * Reverses a wrapped expression's output by buffering every item before returning any.
 * ReverseAxisExpr creates it through makeDocumentOrderExpr.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.util.ItemIteratorUtils;

/**
 * A <code>ReverseExpr</code> is used by
 * <code>ReverseAxisExpr</code> to reverse a list of <code>Node</code>s.
 *
 */
public final class ReverseExpr extends ConvertibleItemIteratorExpr {
    private final ConvertibleItemIteratorExpr expr;

    ReverseExpr(ConvertibleItemIteratorExpr expr) {
        this.expr = expr;
    }

    public short getExprType() {
        return 21;
    }

    public int getCardinality() {
        return 1;
    }

    public Expr getExpr(int i) {
        switch (i) {
            case 0:
                return expr;
        }
        return null;
    }

    /** Evaluates the expression
     */
    public ItemIterator eval(Item candidate, ExprContext context) throws XPathException {
        return reverse(expr.eval(candidate, context));
    }

    private static ItemIterator reverse(ItemIterator ii) throws XPathException {
        // Items are stored back to front, growing the array towards lower indexes.
        Item[] a = new Item[10];
        // i starts past the end; e.g. items P,Q,R fill slots 9,8,7, leaving i at 7, and the slice
        // a[7..10) reads R,Q,P, while empty input leaves the slice empty.
        int i = a.length;
        Item node = ii.next();
        while (node != null) {
            // Once slot 0 is filled the array doubles, the old contents move to the upper half and
            // filling resumes at its midpoint, e.g. 10 slots become 20 with i at 10.
            if (i == 0) {
                Item[] b = new Node[2 * a.length];
                System.arraycopy(a, 0, b, a.length, a.length);
                a = b;
                i = a.length / 2;
            }
            a[--i] = node;
            node = ii.next();
        }
        return ItemIteratorUtils.createItemIterator(a, i, a.length);
    }
}
