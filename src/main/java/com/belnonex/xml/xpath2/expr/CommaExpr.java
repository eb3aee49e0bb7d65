/*
 * Concatenates two sequences: eval runs leftExpr and rightExpr against the same context item and
 * yields every left item followed by every right item.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * The <code>CommaExpr</code> corresponds to expressions
 * like <em>Expr1</em> <code>,</code> <em>Expr2</em>.
 */
class CommaExpr
    extends ConvertibleItemIteratorExpr
{
    private final ConvertibleItemIteratorExpr leftExpr;
    private final ConvertibleItemIteratorExpr rightExpr;

    /**
     * Constructs a CommaExpr.
     *
     * @param leftExpr the first Expression.
     * @param rightExpr the second Expression.
     */
    CommaExpr(ConvertibleItemIteratorExpr leftExpr,
	      ConvertibleItemIteratorExpr rightExpr)
    {
	this.leftExpr = leftExpr;
	this.rightExpr = rightExpr;
    }

    public ItemIterator eval(Item contextItem, ExprContext context)
	throws XPathException
    {
	// Java evaluates arguments left to right, so leftExpr.eval runs, and may throw, before
	// rightExpr.eval, and both run before any item is read.
	return new ConcatenatedItemIterator(leftExpr.eval(contextItem, context),
					    rightExpr.eval(contextItem, context));
    }

    public short getExprType() {
        return 31;
    }

    public int getCardinality() {
        return 2;
    }

    /**
     * Index 0 is the left operand and 1 the right, matching getCardinality's 2; any other index
     * gives null.
     */
    public Expr getExpr(int i) {
        switch (i) {
        case 0 :
            return leftExpr;
        case 1 :
            return rightExpr;
        default :
            return null;
        }
    }
}
