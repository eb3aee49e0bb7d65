/*
 * Two-node relation that is true when node1.compareTo(node2) is negative, and false otherwise.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.Node;

class NodeRelationLessThan extends NodeRelation {
    AtomicBooleanValue relate(Node node1, Node node2) {
        return node1.compareTo(node2) < 0 ? AtomicBooleanValue.TRUE
                : AtomicBooleanValue.FALSE;
    }
}
