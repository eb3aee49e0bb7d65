package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicNumericValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;

/**
 * An implementation of the xPath Number Constant.
 */
public class NumberConstantExpr
    extends ConvertibleItemIteratorExpr {

    /**
     * Constructor.
     * @param value a numeric value
     */
    public NumberConstantExpr(AtomicNumericValue value) {
        this.value = value;
    }

    /** {@inheritDoc} */
    public short getExprType() {
        return 17;
    }

    /** {@inheritDoc} */
    public int getCardinality() {
        // There are no subexpressions, so getExpr gives null for every index.
        return 0;
    }

    /** {@inheritDoc} */
    public Expr getExpr(int i) {
        return null;
    }

    /** Retrieves the constant value. */
    public AtomicNumericValue getValue() {
        return value;
    }

    /** {@inheritDoc}.  Returns the value immutable object as an iterator. */
    public ItemIterator eval(Item contextItem, ExprContext context) {
        // The context item and context are ignored; the result depends only on the constant.
        return value.toItemIterator();
    }

    /** The value. */
    private final AtomicNumericValue value;

}
