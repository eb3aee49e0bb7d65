/*
 * Evaluates the following-sibling step. A node context item yields that node's following siblings.
 * Any other item reports error 1 with its string value and yields an empty sequence.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

class FollowingSiblingAxisExpr extends AxisExpr
{
    public ItemIterator eval(final Item item, final ExprContext exprContext) throws XPathException {
        if (!item.isNode()) {
            new XPathExprException(1, new String[] { item.getStringValue() }, item.toItemIterator(), null).report(exprContext);
            return NullItemIterator.getInstance();
        }
        return ((Node)item).getFollowingSiblings();
    }
    
    int getFlags() {
        return 2;
    }
}
