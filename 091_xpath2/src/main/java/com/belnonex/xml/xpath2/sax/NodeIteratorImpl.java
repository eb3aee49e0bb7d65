/*
 * Walks a chain of sibling nodes through their nextSibling links, returning each node once and
 * then null after the last one.
 */
package com.belnonex.xml.xpath2.sax;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.SafeItemIterator;

class NodeIteratorImpl implements SafeItemIterator {
    private NodeImpl nextNode;

    NodeIteratorImpl(NodeImpl node) {
        nextNode = node;
    }

    public Item next() {
        NodeImpl ret = nextNode;
        if (ret != null) {
            nextNode = nextNode.nextSibling;
        }
       return ret;
    }
}
