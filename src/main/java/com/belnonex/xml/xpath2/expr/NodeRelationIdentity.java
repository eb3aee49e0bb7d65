/*
 * Two-node relation that is true when node1.isSameAs(node2) holds, and false otherwise.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.Node;

class NodeRelationIdentity extends NodeRelation {
    AtomicBooleanValue relate(Node node1, Node node2) {
        return node1.isSameAs(node2) ? AtomicBooleanValue.TRUE
                : AtomicBooleanValue.FALSE;
    }
}
