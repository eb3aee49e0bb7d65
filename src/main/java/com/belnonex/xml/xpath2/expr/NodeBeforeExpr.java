/*
 * Returns TRUE when the first node sorts before the second under Node.compareTo, else FALSE,
 * including when the comparison returns zero.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.Node;

class NodeBeforeExpr extends NodeRelation
{
    AtomicBooleanValue relate( Node n1, Node n2 )
    {
        return n1.compareTo( n2 ) < 0 ? AtomicBooleanValue.TRUE : AtomicBooleanValue.FALSE;
    }
}
