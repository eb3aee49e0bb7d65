/*
 * Evaluates an ancestor step: for a node context it iterates the ancestors starting at the node's
 * parent, so the context node itself is left out. A non-node context reports an error through the
 * expression context and yields an empty sequence.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

class AncestorAxisExpr extends ReverseAxisWrapper
{
    public short getExprType()
    {
        return 3;
    }


    public ItemIterator eval( Item context, ExprContext estatus )
        throws XPathException
    {
        if (context.isNode() == false) {
            XPathExprException ex = new XPathExprException( 1, new String[] { context.getStringValue() }, context.toItemIterator(), null );

            ex.report(estatus);
        
            return NullItemIterator.getInstance();
        }

        return new AncestorsOrSelfNodeIterator( ((Node) context).getParent() );
    }
}
