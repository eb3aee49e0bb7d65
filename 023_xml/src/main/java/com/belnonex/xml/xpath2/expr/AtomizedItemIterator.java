/*
 * Atomizes a sequence lazily: each node from the source is replaced by the items of its typed
 * value, and every other item passes through unchanged. The field current holds the typed-value
 * iterator of the node being expanded, and it is drained before the source is read again. For
 * example, a source of (node with typed value 1 2, "x") yields 1, 2, "x".
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * An <code>ItemIterator</code> which performs atomization on the original
 * <code>ItemIterator</code>.
 */
public final class AtomizedItemIterator implements ItemIterator {
    private final ItemIterator source;
    private ItemIterator current;
    private ExprContext context;
    
    public AtomizedItemIterator(ItemIterator source, ExprContext context) {
        this.source = source;
        this.current = null;
        this.context = context;
    }

    public Item next() throws XPathException {
        while (true) {
            Item ret;
            if (current != null) {
                ret = current.next();
                if (ret == null) {
                    current = null;
                    continue;
                }
                return ret;
            }
            // When the source is exhausted, ret is null and is returned as the end of the
            // sequence.
            ret = source.next();
            if (ret != null && ret.isNode()) {
                current = XPathDataModelHelper.typedValueOf((Node)ret, context);
                // A node whose typed value is null or empty adds nothing, and the loop moves on to
                // the next source item.
                if (current == null || (ret = current.next()) == null) {
                    current = null;
                    continue;
                }
            }
            return ret;
        }
    }
}
