/*
 * Computes the preceding-sibling axis of a node in reverse document order, nearest sibling first.
 * eval guards against non-node input and delegates to the static precedingSiblings.
 * PrecedingAxisExpr.LeftExpr also calls precedingSiblings and compares its result with the
 * NullItemIterator singleton, which is why the empty cases return that singleton.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.util.ItemIteratorUtils;

/**
 * <code>AxisExpr</code> for the <em>preceding-sibling</em> axis.
 *
 */
class PrecedingSiblingAxisExpr extends ReverseAxisExpr {

    public short getExprType() {
        return 2;
    }

    public ItemIterator eval(Item input, ExprContext context) throws XPathException {
        if (!input.isNode()) {
            new XPathExprException(1, new String[] {input.getStringValue()},
                                   input.toItemIterator(), null).report(context);
            return NullItemIterator.getInstance();
        }
        return precedingSiblings((Node)input);
    }

    /**
     * Scans the parent's children from the first up to cand, so cand must be among its parent's
     * children; attributes, parentless nodes and first children get the empty singleton.
     */
    static ItemIterator precedingSiblings(Node cand) throws XPathException {
        // attributes have no siblings
        if (cand.getType() == Node.ATTRIBUTE) {
            return NullItemIterator.getInstance();
        }
        Node parent = cand.getParent();
        if (parent == null) {
            return NullItemIterator.getInstance();
        }
        ItemIterator children = parent.getChildren();
        Node child = (Node)children.next();
        if (child.isSameAs(cand)) {
            return NullItemIterator.getInstance();
        }
        // Siblings are stored back to front, growing the array towards lower indexes.
        Node[] a = new Node[1];
        // Starts with a single slot at index 0, so the second preceding sibling already triggers
        // growth.
        int i = a.length - 1;
        a[i] = child;
        child = (Node)children.next();
        while (!child.isSameAs(cand)) {
            // Trace with siblings A,B,C before cand: B doubles the array to [_,A], sets i=1 and
            // lands at slot 0; C doubles it to [_,_,B,A], sets i=2 and lands at slot 1, giving
            // C,B,A.
            if (i == 0) {
                Node[] b = new Node[2 * a.length];
                System.arraycopy(a, 0, b, a.length, a.length);
                a = b;
                i = a.length / 2;
            }
            a[--i] = child;
            child = (Node)children.next();
        }
        return ItemIteratorUtils.createItemIterator(a, i, a.length);
    }

    int getOptimizeFlags() {
        return 2;
    }
}
