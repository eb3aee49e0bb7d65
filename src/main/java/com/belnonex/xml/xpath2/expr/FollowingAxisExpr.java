/*
 * Evaluates the following axis from the context item and returns a FollowingNodeIterator over the
 * nodes after it. A context item that is not a node is reported as error code 1 with its string
 * value. The result is then an empty iterator instead of an exception.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

class FollowingAxisExpr
    extends AxisExpr
{
    public short getExprType()
    {
        return 9;
    }

    public ItemIterator eval( Item contextItem,
                              ExprContext context )
        throws XPathException
    {
        if ( !contextItem.isNode() ) {
            new XPathExprException( 1,
                                    new String[] {
                                        contextItem.getStringValue()
                                    },
                                    contextItem.toItemIterator(),
                                    null )
            .report( context );

            return NullItemIterator.getInstance();
        } else {
            return new FollowingNodeIterator( (Node)contextItem );
        }
    }
}
