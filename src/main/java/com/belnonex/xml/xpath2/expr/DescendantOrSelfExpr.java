/*
 * Evaluates an axis step by walking the subtree under a context node with a SubtreeIterator. A
 * context item that is not a node is reported through the environment instead.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

class DescendantOrSelfExpr
        extends AxisExpr {

    public short getExprType() {
        return 7;
    }

    public ItemIterator eval(Item context, ExprContext environ) throws XPathException {

        if (!context.isNode()) {
            new XPathExprException(1,
                    new String[]{context.getStringValue()},
                    context.toItemIterator(),
                    null
            ).report(environ);
            return NullItemIterator.getInstance();
        }

        SubtreeIterator it = new SubtreeIterator((Node) context);
        // The first next() yields the context node itself and is discarded, so the returned
        // iterator starts at the context node's first child.
        it.next();
        return it;
    }

    int getOptimizeFlags() {
        return 1;
    }
}
