/*
 * Evaluates a conditional: the condition is evaluated against the context and only the chosen
 * branch is then evaluated, so the other branch's errors and cost never arise.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

class IfThenElseExpr extends ConvertibleItemIteratorExpr
{
    private final ConvertibleBooleanExpr condition;
    private final ConvertibleItemIteratorExpr thenExpr, elseExpr;


    public IfThenElseExpr( ConvertibleBooleanExpr condition, ConvertibleItemIteratorExpr thenExpr, ConvertibleItemIteratorExpr elseExpr )
    {
        this.condition = condition;
        this.thenExpr = thenExpr;
        this.elseExpr = elseExpr;
    }


    public short getExprType()
    {
        return 39;
    }


    public int getCardinality()
    {
        return 3;
    }


    /**
     * Index 0 is the condition, 1 the then branch and 2 the else branch; any other index gives
     * null.
     */
    public Expr getExpr( int i )
    {
        switch (i) {
            case 0:
                return condition;
            case 1:
                return thenExpr;
            case 2:
                return elseExpr;
            default:
                return null;
        }
    }


    public ItemIterator eval( Item context, ExprContext estatus )
        throws XPathException
    {
        AtomicBooleanValue abv = condition.eval( context, estatus );

        // A null condition result skips both branches and yields an empty sequence.
        if (abv != null)
            return abv.booleanValue() ? thenExpr.eval(context, estatus) : elseExpr.eval(context, estatus);

	return NullItemIterator.getInstance();
    }
}
