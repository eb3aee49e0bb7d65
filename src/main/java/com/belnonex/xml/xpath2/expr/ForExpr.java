/*
 * Evaluates a for expression: each item of the binding sequence is bound to a variable name, and
 * the return expression is evaluated once per binding. The binding sequence is consumed entirely
 * inside eval. An ItemIteratorBundle joins the per-item results in binding order. Each binding
 * lives in an ExtraValueExprContext layered over the caller's context, so the bound name hides an
 * outer variable of the same name only within that evaluation.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.ItemIteratorBundle;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.XPathException;

import java.util.ArrayList;

class ForExpr
    extends ConvertibleItemIteratorExpr
{
    /**
     * The variable name that the return expression sees bound to the current item.
     */
    private final Name m_name;
    private final ConvertibleItemIteratorExpr m_bindExpr;
    private final ConvertibleItemIteratorExpr m_returnExpr;

    public ForExpr( Name name,
                    ConvertibleItemIteratorExpr bindExpr,
                    ConvertibleItemIteratorExpr returnExpr )
    {
        m_name = name;
        m_bindExpr = bindExpr;
        m_returnExpr = returnExpr;
    }

    // -----------------------------------------------------------------------
    // Implementation of Expr
    // -----------------------------------------------------------------------

    public short getExprType()
    {
        return 34;
    }

    // -----------------------------------------------------------------------
    // Implementation of NonvariantExpr
    // -----------------------------------------------------------------------

    public int getCardinality()
    {
        return 2;
    }

    public Expr getExpr( int i )
    {
        switch ( i ) {
        case 0:
            return m_bindExpr;
        case 1:
            return m_returnExpr;
        }

        return null;
    }

    // -----------------------------------------------------------------------
    // Implementation of ItemIteratorExpr
    // -----------------------------------------------------------------------

    public ItemIterator eval( Item contextItem, ExprContext origContext )
        throws XPathException
    {
        ItemIterator  bi = m_bindExpr.eval( contextItem, origContext );
        ArrayList     iters = new ArrayList();
        Item          item;

        // For bindings (x, y) the bundle holds the return results for x, then for y; an empty
        // binding sequence gives an empty bundle.
        while ( ( item = bi.next() ) != null ) {
            // Wraps the single current item so the variable's value is a one-item sequence.
            PermanentNodeSetVariant  r
                = new PermanentNodeSetVariant( item.toItemIterator() );
            ExprContext      context
                = new ExtraValueExprContext( m_name, r, origContext );

            // The original context item is passed through unchanged; only the variable binding
            // differs between iterations.
            iters.add( m_returnExpr.eval( contextItem, context ) );
        } 
        
        return new ItemIteratorBundle( iters );
    }
}
