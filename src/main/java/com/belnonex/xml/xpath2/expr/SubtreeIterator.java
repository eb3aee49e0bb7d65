/*
 * Walks the subtree rooted at one node in document order: it descends through first children, then
 * moves to following siblings, climbing through parents when none remain. next() returns one node
 * per call and returns null once the subtree is exhausted.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;

class SubtreeIterator
        implements ItemIterator {

    private Node currentNode;
    private Node nextNode;
    /**
     * Counts the levels below the start node; climbing stops at zero, so the start node's own
     * siblings are never visited.
     */
    private int depth = 0;

    public SubtreeIterator(Node nodeIn) throws XPathException {

        currentNode = nodeIn;
        nextNode = currentNode.getFirstChild();
    }

    public Item next() throws XPathException {

        Node returnNode = currentNode;

        for (;;) {
            if (nextNode != null) {
                // step down one level in the tree,
                // and return the node
                depth++;
                currentNode = nextNode;
                nextNode = nextNode.getFirstChild();
                return returnNode;
            }
            if (depth == 0) {
                currentNode = null;
                return returnNode;
            }
            // no more children down here, so move back up
            depth--;
            nextNode = currentNode.getFollowingSibling();
            currentNode = currentNode.getParent();
        }
    }
}
