/*
 * Parent axis step. For a node it yields the parent as a one-item sequence, or an empty sequence
 * when the node has no parent.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

class ParentAxisExpr extends AxisExpr {
    public short getExprType() {
        return 0;
    }

    public ItemIterator eval(Item item, ExprContext context)
            throws XPathException {
        if (!item.isNode()) {
            // A non-node context item is reported to the context with code 1 and its string value
            // instead of being thrown. If report returns, the step yields an empty sequence.
            new XPathExprException(1,
                    new String[] { item.getStringValue() },
                    item.toItemIterator(), null).report(context);
            return NullItemIterator.getInstance();
        }
        Node parent;
        if ((parent = ((Node) item).getParent()) != null) {
            return parent.toItemIterator();
        } else {
            return NullItemIterator.getInstance();
        }
    }

    int getOptimizeFlags() {
        return 2;
    }
}
