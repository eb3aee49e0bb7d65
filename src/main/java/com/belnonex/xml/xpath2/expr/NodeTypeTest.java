/*
 * Pattern that accepts a node when its getType equals the stored type code. Non-node items never
 * match.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.Node;

final class NodeTypeTest extends Pattern {
    private final byte type;

    NodeTypeTest(byte type) {
        this.type = type;
    }

    public short getPatternType() {
        return NODE_TYPE;
    }

    public AtomicBooleanValue matches(Item item, ExprContext context) {
        // Non-nodes are rejected first, so the Node cast below only runs on nodes.
        if (!item.isNode()) {
            return AtomicBooleanValue.FALSE;
        }
        // type 6 matches any node
        return AtomicBooleanValue.valueOf(type == 6 ? true
                : ((Node) item).getType() == type);
    }
}
