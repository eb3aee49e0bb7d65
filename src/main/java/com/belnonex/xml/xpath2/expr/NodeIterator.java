/*
 * Wraps an item iterator so that it yields only nodes, checking each item against one shared
 * NodeSequenceType. Items rejected with error code 4 are reported to the context and skipped. A
 * shared empty instance is built over NullItemIterator.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

public class NodeIterator extends CheckedItemIterator implements INodeIterator {
    private static NodeSequenceType NODE_SEQUENCE_TYPE;

    static {
        NODE_SEQUENCE_TYPE = new NodeSequenceType();
        NODE_SEQUENCE_TYPE
                .setKind((short) 3);
    }

    /**
     * <p>The shared empty NodeIterator, created with a <code>null</code>
     * context.</p>
     */
    public static final NodeIterator nullNodeIterator;
    
    public NodeIterator(ItemIterator iter, ExprContext context) {
        super(iter, NODE_SEQUENCE_TYPE, context, false);
    }

    public Item next() throws XPathException {
        try {
            return (Node) super.next();
        } catch (XPathExprException e) {
            // Code 4 is reported instead of thrown, then next() runs again, so the rejected item
            // is skipped. Every other code reaches the caller.
            if (e.getCode() == 4) {
                e.report(m_context);
                return next();
            } else {
                throw e;
            }
        }
    }

    public Node nextNode() throws XPathException {
        return (Node) next();
    }

    static {
        // This block runs after the first one because static initializers run in textual order, so
        // NODE_SEQUENCE_TYPE is already set when this constructor uses it.
        nullNodeIterator = new NodeIterator(NullItemIterator.getInstance(),
                null);
    }
}
