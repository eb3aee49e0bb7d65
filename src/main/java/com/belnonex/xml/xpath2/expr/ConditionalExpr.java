/*
 * Conditional expression that chooses between two item-sequence branches according to a boolean
 * condition. eval runs the condition first, then evaluates one branch and returns that branch's
 * iterator directly, without wrapping it. getCardinality and getExpr expose the condition, the
 * then branch and the else branch as children 0, 1 and 2.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

class ConditionalExpr extends ConvertibleItemIteratorExpr
{
    private final BooleanExpr conditionExpr;
    private final ItemIteratorExpr thenExpr;
    private final ItemIteratorExpr elseExpr;
    
    public ConditionalExpr(final BooleanExpr conditionExpr, final ItemIteratorExpr thenExpr, final ItemIteratorExpr elseExpr) {
        this.conditionExpr = conditionExpr;
        this.thenExpr = thenExpr;
        this.elseExpr = elseExpr;
    }
    
    /**
     * A null condition result yields the empty sequence. Otherwise only the chosen branch is
     * evaluated, with the same context item and context as the condition.
     */
    public ItemIterator eval(final Item item, final ExprContext exprContext) throws XPathException {
        final AtomicBooleanValue eval;
        if ((eval = this.conditionExpr.eval(item, exprContext)) != null) {
            // A true result picks thenExpr and a false result picks elseExpr, so errors in the
            // other branch cannot surface.
            return (eval.booleanValue() ? this.thenExpr : this.elseExpr).eval(item, exprContext);
        }
        return NullItemIterator.getInstance();
    }

    public short getExprType() {
        return 39;
    }

    public int getCardinality() {
        return 3;
    }

    public Expr getExpr(int i) {
        switch (i) {
        case 0 :
            // Only the condition needs a cast to Expr, because its field is typed BooleanExpr,
            // while both branch fields are already Exprs.
            return (Expr)conditionExpr;
        case 1 :
            return thenExpr;
        case 2 :
            return elseExpr;
        // Any index outside 0 to 2 gives null.
        default :
            return null;
        }
    }
}
