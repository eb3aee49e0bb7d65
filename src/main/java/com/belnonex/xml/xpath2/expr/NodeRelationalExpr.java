/*
 * Applies a NodeRelation to two operand expressions. eval evaluates both operands against the same
 * context item and asks the relation for a boolean. A null answer becomes an empty sequence, and
 * any other answer becomes a one-item boolean sequence.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

class NodeRelationalExpr extends ConvertibleItemIteratorExpr {
    private final NodeRelation rel;

    private final ConvertibleItemIteratorExpr expr1;

    private final ConvertibleItemIteratorExpr expr2;

    NodeRelationalExpr(NodeRelation rel, ConvertibleItemIteratorExpr expr1,
            ConvertibleItemIteratorExpr expr2) {
        this.rel = rel;
        this.expr1 = expr1;
        this.expr2 = expr2;
    }

    public short getExprType() {
        return 37;
    }

    public int getCardinality() {
        return 2;
    }

    /**
     * The children are indexed 0 and 1, matching getCardinality of 2. Any other index returns
     * null.
     */
    public Expr getExpr(int n) {
        switch (n) {
        case 0:
            return expr1;
        case 1:
            return expr2;
        default:
            return null;
        }
    }

    public ItemIterator eval(Item item, ExprContext context)
            throws XPathException {
        // Both operands are evaluated before relate runs, expr1 first by Java's left-to-right
        // argument order, even when the relation then reads only iter1.
        AtomicBooleanValue value = rel.relate(expr1.eval(item, context), expr2
                .eval(item, context), context);
        if (value != null) {
            return value.toItemIterator();
        } else {
            return NullItemIterator.getInstance();
        }
    }
}
