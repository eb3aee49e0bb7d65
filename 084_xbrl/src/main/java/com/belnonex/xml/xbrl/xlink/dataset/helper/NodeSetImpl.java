package com.belnonex.xml.xbrl.xlink.dataset.helper;

import com.belnonex.xml.xbrl.xlink.dataset.NodeSet;

import java.util.Vector;

import org.w3c.dom.Node;

/**
 * This is an implementation class of the NodeSet interface.
 * Set of nodes will be concatenated to a NodeSet object.
 * 
 * @see com.belnonex.xml.xbrl.xlink.dataset.NodeSet
 */
public final class NodeSetImpl implements NodeSet {
    /**
     * When filled only by add(Node), nodes are in descending hashCode order and no two share a
     * hash code.
     */
    private Vector nodes;
    /**
     * Constructs an instance of the NodeSetImpl class.
     */
    public NodeSetImpl() {
        this.nodes = new Vector();
    }
    /**
     * Returns the index-th item in this NodeSet object.
     *
     * @param index Item index of this NodeSet object, beginning from 0
     * @return Node object corresponding to index argument
     * @exception ArrayIndexOutOfBoundsException Exception of the java.util.Vector is thrown.
     */
    @Override
	public Node item(int index) throws java.lang.ArrayIndexOutOfBoundsException {
        if (index < 0 || index >= nodes.size()) {
            throw new ArrayIndexOutOfBoundsException();
        }
        return (Node) nodes.elementAt(index);
    }
    /**
     * Returns number of items in this NodeSet object.
     *
     * @return int
     */
    @Override
	public int getLength() {
        return nodes.size();
    }

    /**
     * Appends a node object to this NodeSet object.
     * Duplication of node objects (HashCodes) is not allowed. Insertion is done using
     * binary search by hashCode.
     *
     * @param node The node to append
     */
    public void add(Node node) {
        if (0 == nodes.size()) {
            nodes.addElement(node);
            return;
        }
        int low = 0;
        int up = nodes.size();
        int idx = 0;
        // Binary search
        int comp = 0;
        while (low < up) {
            // Example: for hashes [90, 50, 10], adding 30 probes idx 1 (50 > 30), setting low to
            // 2. It then probes idx 2 (10 < 30), setting up to 2. comp is negative, so 30 goes in
            // at 2, giving [90, 50, 30, 10].
            idx = (low + up) / 2;
            // compare by hashCode
            comp = compareHash((Node) nodes.elementAt(idx), node);
            // equal hashCodes mean the same object, so nothing to add
            if (0 == comp) {
                //duplicated
                return;
            }
            else if (0 > comp) {
                // element's hashCode is smaller than the new node's
                up = idx;
            }
            else {
                // element's hashCode is larger than the new node's
                low = idx + 1;
            }
        }
        // comp holds the result for the last probed idx. A larger element there puts the new node
        // after it; a smaller one puts it before.
        if (0 < comp) {
            nodes.insertElementAt(node, idx + 1);
        }
        else {
            nodes.insertElementAt(node, idx);
        }
    }

    /**
     * Appends node objects which is contained in the specified NodeSet to this NodeSet object.
     * Duplication of node objects (HashCodes) is possible. So you should prevent duplication of node
     * objects when you apply this method.
     *
     * @param nodeSet NodeSet object to append
     */
    @Override
	public void add(NodeSet nodeSet) {
        int length = nodeSet.getLength();
        // add all the elements
        for (int i = 0; i < length; i++) {
            // Appended at the end, without the ordering or the duplicate check of add(Node).
            nodes.addElement(nodeSet.item(i));
        }
    }

    // Compares two nodes by hashCode
    private int compareHash(Node a, Node b) {
        int ac = a.hashCode();
        int bc = b.hashCode();
        // Equal hash codes count as the same node, so a distinct node with a colliding hash is not
        // added.
        if (ac == bc) {
            return 0;
        }
        else if (ac > bc) {
            return 1;
        }
        else {
            return -1;
        }
    }
}
