/*
 * Matches processing-instruction nodes whose name equals the stored Name. The && chain tests
 * isNode first, so the Node casts run only on nodes.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.Node;

final class PiNamePattern extends Pattern
{
    private final Name name;

    PiNamePattern(Name name)
    {
        this.name = name;
    }

    public short getPatternType()
    {
        return 7;
    }

    public AtomicBooleanValue matches(Item n, ExprContext context)
    {
        return AtomicBooleanValue.valueOf(n.isNode()
                                          && name.equals(((Node)n).getName())
                                          && ((Node)n).getType() == Node.PROCESSING_INSTRUCTION);
    }
}
