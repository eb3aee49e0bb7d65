/*
 * Applies a boolean predicate to each item of a base sequence and keeps only the items for which
 * it is true. eval builds the base iterator immediately and wraps it in FilterNodeIterator, so the
 * predicate runs lazily as the result is pulled. The node test and optimization flags are taken
 * unchanged from the base expression.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

class FilterExpr
    extends ConvertibleItemIteratorExpr
{
    private final ConvertibleItemIteratorExpr expr;
    private final ConvertibleBooleanExpr predicate;

    FilterExpr( ConvertibleItemIteratorExpr expr,
                ConvertibleBooleanExpr predicate )
    {
        this.expr = expr;
        this.predicate = predicate;
    }

    // -----------------------------------------------------------------------
    // Implementation of Expr
    // -----------------------------------------------------------------------

    public short getExprType()
    {
        return 33;
    }

    // -----------------------------------------------------------------------
    // Implementation of NonvariantExpr
    // -----------------------------------------------------------------------

    public int getCardinality()
    {
        return 2;
    }

    /**
     * Child 0 is the base sequence and child 1 the predicate, matching a cardinality of 2; other
     * indexes give null.
     */
    public Expr getExpr( int i )
    {
        switch ( i ) {
        case 0:
            return expr;
        case 1:
            return predicate;
        }

        return null;
    }

    // -----------------------------------------------------------------------
    // Implementation of ItemIteratorExpr
    // -----------------------------------------------------------------------

    public ItemIterator eval( Item contextItem,
                              ExprContext context )
        throws XPathException
    {
        // The context passed here becomes the iterator's delegate, and the predicate sees it
        // through the iterator.
        return new FilterNodeIterator( expr.eval( contextItem, context ),
                                       context,
                                       predicate );
    }

    // -----------------------------------------------------------------------
    // utility methods
    // -----------------------------------------------------------------------

    NodeTestExpr getNodeTestExpr()
    {
        return expr.getNodeTestExpr();
    }

    int getOptimizeFlags()
    {
        return expr.getOptimizeFlags();
    }
}
