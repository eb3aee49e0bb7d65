/*
 * Evaluates the preceding-sibling step as a reverse axis. For a node it collects the siblings
 * under the same parent that come before it. For any other item it reports error 1 with the item's
 * string value and yields an empty sequence.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.ArrayItemIterator;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

class PrecedingSiblingAxisExpr extends ReverseAxisExpr
{
    public ItemIterator eval(final Item item, final ExprContext exprContext) throws XPathException {
        ItemIterator precedingSiblings;
        if (item.isNode()) {
            precedingSiblings = getPrecedingSiblings((Node)item);
        }
        else {
            new XPathExprException(1, new String[] { item.getStringValue() }, item.toItemIterator(), null).report(exprContext);
            precedingSiblings = NullItemIterator.getInstance();
        }
        return precedingSiblings;
    }
    
    /**
     * Returns the siblings before node, nearest first. Node type 2, a parentless node or a
     * first child gets an empty iterator.
     */
    static ItemIterator getPrecedingSiblings(final Node node) throws XPathException {
        if (node.getType() == 2) {
            return NullItemIterator.getInstance();
        }
        final Node parent;
        if ((parent = node.getParent()) == null) {
            return NullItemIterator.getInstance();
        }
        // The parent's children are read in order from the first child until the node itself
        // appears. The first child is tested on its own, so a node with no earlier sibling returns
        // before any array is built.
        final ItemIterator children = parent.getChildren();
        final Node firstChild = (Node)children.next();
        if (firstChild.isSameAs(node)) {
            return NullItemIterator.getInstance();
        }
        // siblings are filled in from the end of the array, giving reverse document order
        Node[] array = new Node[1];
        int n = array.length;
        array[--n] = firstChild;
        for (Node sibling = (Node)children.next(); !sibling.isSameAs(node); sibling = (Node)children.next()) {
            // When slot 0 is taken, the array doubles and the old contents are copied into its
            // upper half, so filling continues downward from the old length. Example: for children
            // A, B, C and node C, A goes into the single slot. B then grows the array to [_, A]
            // and lands in slot 0, which gives B, A.
            if (n == 0) {
                final Node[] array2 = array;
                array = new Node[array2.length * 2];
                System.arraycopy(array2, 0, array, array2.length, array2.length);
                n = array2.length;
            }
            array[--n] = sibling;
        }
        // The iterator covers slots n up to the end, which is the filled part of the array.
        return new ArrayItemIterator(array, n, array.length);
    }
    
    int getFlags() {
        return 2;
    }
}
