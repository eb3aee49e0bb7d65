/*
 * Singleton expression with no subexpressions. Its eval ignores the item and context and returns
 * NullItemIterator's shared instance. The private constructor keeps getInstance's object the only
 * instance.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;

class NullItemSequenceExpr extends ConvertibleItemIteratorExpr {
    private static final NullItemSequenceExpr m_theInstance;

    static {
        m_theInstance = new NullItemSequenceExpr();
    }

    public static NullItemSequenceExpr getInstance() {
        return m_theInstance;
    }

    private NullItemSequenceExpr() {
    }

    public short getExprType() {
        return 43;
    }

    public ItemIterator eval(Item item, ExprContext context) {
        return NullItemIterator.getInstance();
    }

    /**
     * With zero children, getExpr has no valid index and returns null for every n.
     */
    public int getCardinality() {
        return 0;
    }

    public Expr getExpr(int n) {
        return null;
    }
}
