/*
 * Evaluates a value comparison. Both operand expressions run against the same context item, the
 * comparison relates the two resulting sequences, and the boolean outcome is returned as a
 * one-item sequence.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

class ValueComparisonExpr extends ConvertibleItemIteratorExpr
{
    private final ValueComparison comparison;
    private final ItemIteratorExpr leftExpr;
    private final ItemIteratorExpr rightExpr;
    
    ValueComparisonExpr(final ValueComparison comparison, final ItemIteratorExpr leftExpr, final ItemIteratorExpr rightExpr) {
        this.comparison = comparison;
        this.leftExpr = leftExpr;
        this.rightExpr = rightExpr;
    }
    
    public ItemIterator eval(final Item item, final ExprContext exprContext) throws XPathException {
        // The left operand is evaluated before the right one.
        final AtomicBooleanValue evaluateRelation = this.comparison.evaluateRelation(this.leftExpr.eval(item, exprContext), this.rightExpr.eval(item, exprContext), exprContext);
        // A null outcome from evaluateRelation becomes an empty sequence instead of a boolean
        // item.
        return evaluateRelation != null ? evaluateRelation.toItemIterator() : NullItemIterator.getInstance();
    }
}
