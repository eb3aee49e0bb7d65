/*
 * Pattern that accepts only element nodes whose name has exactly the namespace held in ns, and
 * gives its answer as an AtomicBooleanValue.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.Node;

final class NamespaceElementTest extends Pattern {
    private final String ns;

    NamespaceElementTest(String ns) {
        this.ns = ns;
    }

    public short getPatternType() {
        return NAMESPACE_ELEMENT;
    }

    public AtomicBooleanValue matches(Item item, ExprContext context) {
        // isNode guards the casts that follow, and ns must be non-null because equals is called on
        // it.
        return AtomicBooleanValue
                .valueOf(item.isNode()
                        && ((Node) item).getType() == Node.ELEMENT
                        && ns.equals(((Node) item).getName().getNamespace()));
    }
}
