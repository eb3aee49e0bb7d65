package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.Node;

/**
 * The <code>AttributeNamespaceTest</code> corresponds to a
 * test like <code>@</code><em>namespace</em><code>:*</code>, and
 * performs the step of checking the namespace.
 */
class AttributeNamespaceTest
    extends AbstractItemPredicate
{
    private final String namespace;

    /**
     * Constructs an AttributeNamespaceTest.
     *
     * @param namespace the namespace URI to check.
     */
    AttributeNamespaceTest(String namespace) {
	this.namespace = namespace;
    }

    public AtomicBooleanValue evaluate(Item iteratee, ExprContext context)
    {
	// The checks short-circuit, so the casts to Node run only for nodes and the name is read only
	// for kind 2. A null node namespace gives false.
	return AtomicBooleanValue.valueOf
	    (iteratee.isNode()
	     && (((Node)iteratee).getType() == Node.ATTRIBUTE)
	     && namespace.equals(((Node)iteratee).getName().getNamespace()));
    }
}
