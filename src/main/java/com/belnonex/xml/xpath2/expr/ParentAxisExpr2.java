/*
 * Evaluates the parent step. A node yields its parent as a one-item sequence, or an empty sequence
 * when it has no parent. A non-node item reports error 1 with its string value and yields an empty
 * sequence. getOptimizeFlags returns 2 and getExprType returns 0.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

class ParentAxisExpr2 extends AxisExpr
{
    public ItemIterator eval(final Item item, final ExprContext exprContext) throws XPathException {
        ItemIterator itemIterator;
        if (!item.isNode()) {
            new XPathExprException(1, new String[] { item.getStringValue() }, item.toItemIterator(), null).report(exprContext);
            itemIterator = NullItemIterator.getInstance();
        }
        else {
            final Node parent;
            if ((parent = ((Node)item).getParent()) != null) {
                itemIterator = parent.toItemIterator();
            }
            else {
                itemIterator = NullItemIterator.getInstance();
            }
        }
        return itemIterator;
    }
    
    int getOptimizeFlags() {
        return 2;
    }

    public short getExprType() {
        return 0;
    }
}
