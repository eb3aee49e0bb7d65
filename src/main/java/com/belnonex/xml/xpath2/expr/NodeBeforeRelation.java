/*
 * Node relation that is TRUE only when left.compareTo(right) is negative; a zero or positive
 * result gives FALSE.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.Node;

class NodeBeforeRelation extends NodePairComparison {

    AtomicBooleanValue compareNodes(Node left, Node right) {
        int r = left.compareTo(right);
        boolean result = (r < 0);
        return result ? AtomicBooleanValue.TRUE : AtomicBooleanValue.FALSE;
    }

}
