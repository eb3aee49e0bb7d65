/*
 * Evaluates the following-sibling axis by returning the context node's own following-siblings
 * iterator directly. A non-node context item is reported with its string value as error code 1 and
 * gives an empty iterator.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

class FollowingSiblingAxisExpr
    extends AxisExpr
{
    public short getExprType()
    {
        return 10;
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
            return ((Node)contextItem).getFollowingSiblings();
        }
    }

    /**
     * A FilterExpr whose base expression is this axis reports this fixed value of 2 unchanged as
     * its own flags.
     */
    int getOptimizeFlags()
    {
        return 2;
    }
}
