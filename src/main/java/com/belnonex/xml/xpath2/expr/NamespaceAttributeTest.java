/*
 * Pattern that accepts only attribute nodes whose name has exactly the namespace held in ns, and
 * gives its answer as an AtomicBooleanValue.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.Node;

final class NamespaceAttributeTest extends Pattern {
    private final String ns;

    NamespaceAttributeTest(String ns) {
        this.ns = ns;
    }

    public short getPatternType() {
        return NAMESPACE_ATTRIBUTE;
    }

    public AtomicBooleanValue matches(Item item, ExprContext context) {
        // isNode is tested first, so the Node casts run only on nodes. ns must be non-null,
        // because ns.equals is called on it.
        return AtomicBooleanValue
                .valueOf(item.isNode()
                        && ((Node) item).getType() == Node.ATTRIBUTE
                        && ns.equals(((Node) item).getName().getNamespace()));
    }
}
