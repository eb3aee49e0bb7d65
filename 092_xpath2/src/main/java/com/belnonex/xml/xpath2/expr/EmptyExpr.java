package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;

/**
 * {@code ItemIteratorExpr} that returns empty sequence.
 * Has a singleton instance.
 */
class EmptyExpr extends ConvertibleItemIteratorExpr {
    /**
     * The only instance; the private constructor prevents any other.
     */
    private static final EmptyExpr INSTANCE = new EmptyExpr();

    /**
     * Returns a singleton instance.
     */
    public static EmptyExpr getInstance() {
        return INSTANCE;
    }

    private EmptyExpr() {}

    /**
     * Returns an empty sequence.
     */
    public ItemIterator eval(Item contextItem, ExprContext evalContext) {
        // Ignores both the context item and the evaluation context, and never fails.
        return NullItemIterator.getInstance();
    }
}
// end of EmptyExpr.java
