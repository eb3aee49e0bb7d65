/*
 * Evaluates a "some" or "every" quantifier over one variable. The sequence expression is evaluated
 * once. Each of its items is bound under variableName as a one-item sequence, in a new
 * VariableContext layered on the caller's context. The predicate is then evaluated with the
 * original context item, not the bound one. The loop stops at the first true for "some" or the
 * first false for "every".
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.XPathException;

class QuantifiedBooleanExpr extends ConvertibleBooleanExpr
{
    private final boolean isSome;
    private final Name variableName;
    private final ItemIteratorExpr sequenceExpr;
    private final BooleanExpr predicate;
    
    public QuantifiedBooleanExpr(final boolean isSome, final Name variableName, final ItemIteratorExpr sequenceExpr, final BooleanExpr predicate) {
        this.isSome = isSome;
        this.variableName = variableName;
        this.sequenceExpr = sequenceExpr;
        this.predicate = predicate;
    }
    
    public AtomicBooleanValue eval(final Item item, final ExprContext exprContext) throws XPathException {
        final ItemIterator itemIterator = this.sequenceExpr.eval(item, exprContext);
        Item next;
        while ((next = itemIterator.next()) != null) {
            final SequenceValue sequenceValue = new SequenceValue(next.toItemIterator());
            final VariableContext variableContext = new VariableContext(this.variableName, sequenceValue, exprContext);
            final boolean booleanValue = this.predicate.eval(item, variableContext).booleanValue();
            if (booleanValue && this.isSome) {
                return AtomicBooleanValue.TRUE;
            }
            if (!booleanValue && !this.isSome) {
                return AtomicBooleanValue.FALSE;
            }
        }
        // This line is reached only when no item decided the result early, so an empty sequence
        // gives false for "some" and true for "every".
        return this.isSome ? AtomicBooleanValue.FALSE : AtomicBooleanValue.TRUE;
    }
}
