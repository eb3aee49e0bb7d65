/*
 * Filters a sequence by a predicate: eval decides, for one candidate, whether the wrapped
 * expression's value keeps it. A sole numeric result is a position test against the context
 * position; anything else goes through the effective boolean value. The inner result is made
 * cloneable so it can be inspected and then re-read from the start.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.AtomicNumericValue;
import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.CloneableItemIterator;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * A <code>Predicate</code> is an <code>Expr</code> used to filter a sequence of items.
 *
 */

class PredicateExpr extends ConvertibleBooleanExpr {

    private ConvertibleItemIteratorExpr m_expr;

    PredicateExpr(ConvertibleItemIteratorExpr expr) {
        m_expr = expr;
    }

    public short getExprType() {
        return 18;
    }

    public int getCardinality() {
        return 1;
    }

    public Expr getExpr(int i) {
        switch (i) {
        case 0:
            return m_expr;
        }
        return null;
    }

    /** Evaluates the expression.
     * A single numeric value is compared with the context position;
     * otherwise the effective boolean value is used.
     */

    public AtomicBooleanValue eval(Item candidate, ExprContext context) throws XPathException {
        // Two clones are taken: one to peek at up to two items, and a fresh one so the
        // effective-boolean-value computation sees the whole sequence.
        CloneableItemIterator ii = CloneableItemIterator.ensureCloneable(m_expr.eval(candidate, context));
        ItemIterator clone = ii.makeClone();

        Item item = clone.next();
        // Only a single atomic numeric counts as positional; e.g. [2] is true only at context
        // position 2, while (2, 3) falls through to the effective boolean value.
        if (item != null && !item.isNode()) {
            AtomicValue atomic = (AtomicValue)item;
            if (atomic.isNumeric()) {
                if (clone.next() == null) {
                    int i = ((AtomicNumericValue)atomic).toInt();
                    return AtomicBooleanValue.valueOf(context.getPosition() == i);
                }
            }
        }

        AtomicBooleanValue b = (AtomicBooleanValue)XPathDataModelHelper.effectiveBooleanValueOf(ii.makeClone(), context).next();
        // A missing or false result both map to the shared FALSE constant.
        if (b == null || !b.booleanValue()) {
            return AtomicBooleanValue.FALSE;
        } else {
            return b;
        }
    }
}
