/*
 * Boolean OR of two boolean subexpressions evaluated against the same context item. getCardinality
 * and getExpr expose the operands as children 0 and 1.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.XPathException;

class OrExpr extends ConvertibleBooleanExpr {
    private final ConvertibleBooleanExpr expr1;

    private final ConvertibleBooleanExpr expr2;

    OrExpr(ConvertibleBooleanExpr expr1, ConvertibleBooleanExpr expr2) {
        this.expr1 = expr1;
        this.expr2 = expr2;
    }

    public short getExprType() {
        return 13;
    }

    public int getCardinality() {
        return 2;
    }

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

    public AtomicBooleanValue eval(Item item, ExprContext context)
            throws XPathException {
        // Java's || short-circuits, so when expr1 is true, expr2 is never evaluated and any
        // XPathException it would throw is not raised.
        return AtomicBooleanValue.valueOf(expr1.eval(item, context)
                .booleanValue()
                || expr2.eval(item, context).booleanValue());
    }
}
