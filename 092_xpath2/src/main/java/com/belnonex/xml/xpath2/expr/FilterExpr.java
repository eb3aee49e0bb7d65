/*
 * Wraps a base sequence expression and a boolean predicate. Evaluation runs the base against the
 * context item and hands the resulting iterator, the evaluation context and the predicate to a
 * PredicateFilterIterator, which does the filtering. The flags come from the base expression.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * Filter expression.
 * Applies a predicate to the items given by the base expression.
 */
class FilterExpr extends ConvertibleItemIteratorExpr {
    private final ConvertibleItemIteratorExpr base;
    private final BooleanExpr predicate;

    FilterExpr(ConvertibleItemIteratorExpr base, BooleanExpr predicate) {
        this.base = base;
        this.predicate = predicate;
    }

    public ItemIterator eval(Item contextItem, ExprContext evalContext)
    throws XPathException {
        return new PredicateFilterIterator(base.eval(contextItem, evalContext),
                                           evalContext,
					   predicate);
    }

    /**
     * Passes the base expression's flags through unchanged; the predicate adds none.
     */
    int getFlags() {
        return base.getFlags();
    }
}
// end of FilterExpr.java
