/*
 * Walks from a start node up through each parent. The first call returns the start node itself,
 * and each later call returns the parent of the previous node.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;

final class AncestorIterator implements ItemIterator
{
    private Node current;
    
    public AncestorIterator(final Node node) throws XPathException {
        this.current = node;
    }
    
    public Item next() {
        Item item;
        // After a node with no parent has been returned, every further call returns null.
        if (this.current == null) {
            item = null;
        }
        else {
            final Node node = this.current;
            this.current = node.getParent();
            item = node;
        }
        return item;
    }
}
