/*
 * Holds DOM nodes sorted by descending hashCode, with no two nodes sharing a hashCode, so add can
 * find a slot or a match by binary search. Nodes are kept by reference, and their order follows
 * hash values, not document order.
 */
package com.belnonex.xml.xbrl.xlink.dataset.helper;

import com.belnonex.xml.xbrl.xlink.dataset.NodeSet;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

public final class NodeSetImpl implements NodeSet {
    private List nodes;
    
    public NodeSetImpl() {
        nodes = new ArrayList(1);// Most of the nodes can be just one, therefore it is initialized as 1
    }
    
    public Node item(final int index) throws ArrayIndexOutOfBoundsException {
        if (0 <= index && index < nodes.size()) {
            return (Node)nodes.get(index);
        } else {
            throw new ArrayIndexOutOfBoundsException();
        }
    }
    
    public int getLength() {
        return nodes.size();
    }
    
    /**
     * The search moves left when the probed node's hash is smaller than the new one, which keeps
     * larger hashes first. Example: with hashes [9, 5], adding 7 first probes index 1, where 5 < 7
     * sets h to 1. It then probes index 0, where 9 > 7 sets l to 1, and inserts at 1, giving [9,
     * 7, 5].
     */
    public void add(final Node node) {
        if (0 == nodes.size()) {
            nodes.add(node);
            return;
        }
        int m = 0;
        int l = 0;
        int h = nodes.size();
        int c = 0;
        while (l < h) {
            m = (l + h) / 2;
            c = compareNodes((Node)nodes.get(m), node);
            if (0 == c) {
                return; //Not added.
            } else if (0 > c) {
                h = m;
            } else {
                l = m + 1;
            }
        }
        // m and c hold the last probe. If that node's hash was larger, the new node goes just
        // after it; otherwise it takes that index and shifts the probed node right.
        if (0 < c) {
            nodes.add(m + 1, node);
        } else {
            nodes.add(m, node);
        }
    }
    
    public void add(final NodeSet set) {
        for (int i = 0, n = set.getLength(); i < n; i++) {
            add(set.item(i)); //Keeps the order and skips duplicates.
        }
    }
    
    /**
     * Compares only hash codes, so two distinct nodes with equal hashCode count as the same and
     * the second is not added.
     */
    private int compareNodes(final Node node1, final Node node2) {
        final int hc1 = node1.hashCode();
        final int hc2 = node2.hashCode();
        if (hc1 == hc2) {
            return 0;
        } else if (hc1 > hc2) {
            return 1;
        } else {
            return -1;
        }
    }
}
