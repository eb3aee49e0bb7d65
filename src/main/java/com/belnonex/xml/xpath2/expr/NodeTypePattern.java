/*
 * Matches node items whose node kind equals the stored byte, with the value 6 accepting any node;
 * non-node items never match.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.Node;

final class NodeTypePattern extends Pattern
{
    private final byte nodeType;

    NodeTypePattern(byte nodeType)
    {
        this.nodeType = nodeType;
    }

    public short getPatternType()
    {
        return 6;
    }

    public AtomicBooleanValue matches(Item n, ExprContext context)
    {
        if (! n.isNode()) return AtomicBooleanValue.FALSE;
        // type 6 matches any node
        return AtomicBooleanValue.valueOf(nodeType == 6
                                          || ((Node)n).getType() == nodeType);
    }
}
