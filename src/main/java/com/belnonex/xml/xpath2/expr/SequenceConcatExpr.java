/*
 * Concatenates the results of two operand expressions, giving the items of the first followed by
 * those of the second.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

class SequenceConcatExpr extends ConvertibleItemIteratorExpr
{
    private final ConvertibleItemIteratorExpr first, second;


    SequenceConcatExpr( ConvertibleItemIteratorExpr first, ConvertibleItemIteratorExpr second )
    {
        this.first = first;
        this.second = second;
    }


    public short getExprType()
    {
        return 31;
    }


    public int getCardinality()
    {
        return 2;
    }


    public Expr getExpr( int i )
    {
        switch (i) {
            case 0:
                return first;
            case 1:
                return second;
            default:
                return null;
        }
    }


    public ItemIterator eval( Item context, ExprContext estatus )
        throws XPathException
    {
        // eval is called on both operands, first then second, before the concatenated iterator
        // exists, even if the caller never reads past the first operand's items.
        return new ConcatenatedItemIterator(first.eval(context, estatus), second.eval(context, estatus));
    }
}
