/*
 * Expression for the context item itself: eval wraps the incoming item as an iterator. It has no
 * children, so getCardinality is 0 and getExpr always returns null.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;

/**
 * Stateless singleton, created at class load; eval yields the context item and ignores the
 * context.
 */
class ContextItemExpr extends ConvertibleItemIteratorExpr
{
    private static final ContextItemExpr INSTANCE;
    
    private ContextItemExpr() {
    }
    
    public short getExprType() {
        return 15;
    }

    public int getCardinality() {
        return 0;
    }

    public Expr getExpr(int i) {
        return null;
    }

    public ItemIterator eval(final Item item, final ExprContext exprContext) throws XPathExprException {
        return item.toItemIterator();
    }
    
    /**
     * Every caller shares this one instance, and the private constructor allows no other.
     */
    public static ContextItemExpr getInstance() {
        return ContextItemExpr.INSTANCE;
    }
    
    static {
        INSTANCE = new ContextItemExpr();
    }
}
