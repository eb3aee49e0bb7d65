/*
 * Expression holding one fixed AtomicNumericValue. eval ignores the item and context and returns
 * that value as an iterator, getValue exposes it directly, and there are no subexpressions.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicNumericValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;

public class NumberConstantExpr extends ConvertibleItemIteratorExpr {
    private final AtomicNumericValue number;

    public short getExprType() {
        return 17;
    }

    public NumberConstantExpr(AtomicNumericValue number) {
        this.number = number;
    }

    public ItemIterator eval(Item item, ExprContext context) {
        return number.toItemIterator();
    }

    /**
     * A leaf: cardinality is 0, so getExpr returns null for any index.
     */
    public int getCardinality() {
        return 0;
    }

    public Expr getExpr(int n) {
        return null;
    }

    public AtomicNumericValue getValue() {
        return number;
    }
}
