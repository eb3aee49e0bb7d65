package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.util.Comparator;

/**
 * Node order comparator.
 */
class NodeOrderComparator implements Comparator {

    NodeOrderComparator() {}

    /**
     * Compares two nodes in document order.
     * @param object1 {@code Node}
     * @param object2 {@code Node}
     * @return the result of {@code Node.compareTo} for the two nodes.
     */
    public int compare(Object object1, Object object2) {
        // Both arguments must be Nodes; any other object fails the cast with ClassCastException.
        return ((Node)object1).compareTo((Node)object2);
    }
}
// end of NodeOrderComparator.java
