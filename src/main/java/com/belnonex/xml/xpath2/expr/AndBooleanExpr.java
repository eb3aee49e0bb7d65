/*
 * Boolean AND of two sub-expressions. eval combines their boolean results. getCardinality and
 * getExpr expose the operands as children, with the left operand at index 0 and the right at index
 * 1.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.XPathException;

class AndBooleanExpr extends ConvertibleBooleanExpr
{
    private final BooleanExpr left;
    private final BooleanExpr right;
    
    AndBooleanExpr(final BooleanExpr left, final BooleanExpr right) {
        this.left = left;
        this.right = right;
    }
    
    /**
     * The && short-circuits, so the right operand is evaluated only when the left one yields true.
     */
    public AtomicBooleanValue eval(final Item item, final ExprContext exprContext) throws XPathException {
        // Both operands are evaluated against the same context item and the same context.
        return AtomicBooleanValue.valueOf(this.left.eval(item, exprContext).booleanValue() && this.right.eval(item, exprContext).booleanValue());
    }

    public short getExprType() {
        return 12;
    }

    public int getCardinality() {
        return 2;
    }

    public Expr getExpr(int i) {
        switch (i) {
        case 0 :
            return (Expr)left;
        case 1 :
            return (Expr)right;
        // Indexes other than 0 and 1 give null, in line with the cardinality of 2.
        default :
            return null;
        }
    }
}
