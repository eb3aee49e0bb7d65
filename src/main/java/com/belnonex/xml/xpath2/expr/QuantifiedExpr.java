/*
 * Evaluates some and every quantified expressions over the items of a bind expression. Evaluation
 * stops at the first item that decides the answer.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * An <code>Expr</code> for the <em>some</em> or <em>every</em> quantified expression.
 *
 */
class QuantifiedExpr extends ConvertibleBooleanExpr {
    private final boolean m_isSome;
    private final Name m_name;
    private final ConvertibleItemIteratorExpr m_bindExpr;
    private final ConvertibleBooleanExpr m_satisfiesExpr;

    public QuantifiedExpr(boolean isSome,
                           Name name,
                           ConvertibleItemIteratorExpr bindExpr,
                           ConvertibleBooleanExpr satisfiesExpr) {
        m_isSome = isSome;
        m_name = name;
        m_bindExpr = bindExpr;
        m_satisfiesExpr = satisfiesExpr;
    }

    public short getExprType() {
        return 19;
    }

    public int getCardinality() {
        return 2;
    }

    public Expr getExpr(int i) {
        switch (i) {
        case 0:
            return m_bindExpr;
        case 1:
            return m_satisfiesExpr;
        }
        return null;
    }

    /** Evaluates the expression, binding each item of the bind expression in turn.
     */
    public AtomicBooleanValue eval(Item input, ExprContext context) throws XPathException {
        // Each item is bound to m_name as a one-item sequence in a context layered over the
        // caller's, and the satisfies expression is evaluated against the original input, not the
        // bound item.
        ItemIterator ii = m_bindExpr.eval(input, context);
        Item item;
        while ((item = ii.next()) != null) {
            PermanentNodeSetVariant variableIter = new PermanentNodeSetVariant(item.toItemIterator());
            ExtraValueExprContext contextClone = new ExtraValueExprContext(m_name,
                                                                           variableIter,
                                                                           context);
            boolean b = m_satisfiesExpr.eval(input, contextClone).booleanValue();
            // Short-circuit: some returns TRUE at the first satisfying item and every returns
            // FALSE at the first failing one, so later items are never read.
            if (b && m_isSome) {
                return AtomicBooleanValue.TRUE;
            }
            else if (!b && !m_isSome) {
                return AtomicBooleanValue.FALSE;
            }
        }
        // Reached only when no item decided: an empty binding gives false for some and true for
        // every, and every over (1,2) with both satisfying also gives TRUE.
        return (m_isSome ? AtomicBooleanValue.FALSE : AtomicBooleanValue.TRUE);
    }
}
