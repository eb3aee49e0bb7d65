package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * {@code ItemIteratorExpr} for child axis.
 */
class ChildAxisExpr extends AxisExpr {
    public short getExprType() {
        return 6;
    }


    /**
     * Computes a child axis of {@code contextItem}.
     * If {@code contextItem} is not a node, an error is reported.
     * @return {@code ItemIterator} for items specified by the child axis.
     */
    public ItemIterator eval(Item contextItem, ExprContext evalContext)
    throws XPathException {
        // A non-node context item is reported as error 1 with its string value. If reporting
        // returns, the axis is empty.
        if (! contextItem.isNode()) {
            (new XPathExprException(1,
                                    new String[] {
                                        contextItem.getStringValue()
                                    },
                                    contextItem.toItemIterator(), null))
                    .report(evalContext);
            return NullItemIterator.getInstance();
        }

        // The children come straight from the node's own iterator; nothing is sorted here.
        return ((Node)contextItem).getChildren();
    }

    /**
     * Returns the flags of this expression.
     */
    int getOptimizeFlags() {
        return 3;
    }
}
// end of ChildAxisExpr.java
