/*
 * Walks the subtree under an initial node depth-first in document order and returns, one per call,
 * the elements that have an xlink:type attribute in the XLink namespace. The stack holds the path
 * from the initial node down to the next node to visit, and `searchChild` says whether the next
 * step descends into that node's children. `setInitialNode` must be called first; until then
 * `nextNode` returns null. `reset` restarts from the same initial node.
 */
package com.belnonex.xml.xlink.datamodel;

import java.util.Stack;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DomIteratorForXLink {
    private Node      initialNode;
    private Stack     stack = new Stack();
    private boolean   searchChild = false;

    public DomIteratorForXLink() {
        stack.removeAllElements();
        initialNode = null;
    }

    public void setInitialNode(Node node) throws NullPointerException {
        if (null == node) {
            throw new NullPointerException();
        }

        initialNode = node;
        stack.removeAllElements();
        stack.push(initialNode);

        if (node.hasChildNodes()) {
            searchChild = true;
        } else {
            searchChild = false;
        }
    }

    public void reset() {
        stack.removeAllElements();
        if (null != initialNode) {
            stack.push(initialNode);
            if (initialNode.hasChildNodes()) {
                searchChild = true;
            } else {
                searchChild = false;
            }
        } else {
            searchChild = false;
        }
    }

    /**
     * Skips nodes rejected by `acceptNode` and returns null once the subtree is exhausted.
     */
    public Node nextNode() {
        Node node = searchNext();
        while (null!= node) {
            if (acceptNode(node)) {
                return node;
            } else {
            node = searchNext();
            }
        }
        return null;
    }

    // Depth-first traversal: returns the current node and advances the stack to the next one
    private Node searchNext() {
        if (stack.empty()) {
            return null;
        }
        Node node = (Node)(stack.peek());
        // This climbs by popping until an ancestor on the stack has a next sibling, and pops the
        // initial node last so its own siblings are never visited. For a root R with children A
        // (with child A1) and B, the calls return R, A, A1, then B; after B the stack empties and
        // the next call returns null.
        if (! searchChild) {
            Node parent, sibling;
            do {
                parent = (Node)(stack.pop());
                if (stack.empty()) {
                    return node;
                }
                sibling = parent.getNextSibling();
            } while (null == sibling);

            stack.push(sibling);
            if (sibling.hasChildNodes()) {
                searchChild = true;
            }
            return node;
        }
        // `searchChild` is only true when the top node has children, so the first child is not
        // null here.
        Node child = node.getFirstChild();

        stack.push(child);
        if (! child.hasChildNodes()) {
            searchChild = false;
        }

        return node;
    }

    private final boolean acceptNode(Node node) {
        if (Node.ELEMENT_NODE != node.getNodeType()) {
            return false;
        }
        Element elem = (Element) node;
        // The lookup is namespace-aware, so a DOM built without namespace awareness would not
        // match; the attribute's value is not checked.
        if(elem.getAttributeNodeNS("http://www.w3.org/1999/xlink", "type") != null){
        	return true;
        }
        return false;
    }
}
