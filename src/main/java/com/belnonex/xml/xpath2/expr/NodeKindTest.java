package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.Node;

/**
 * The <code>NodeKindTest</code> corresponds to a test like
 * <code>self::node()</code>, <code>child::text()</code>,
 * <code>child::comment()</code>, etc.
 */
class NodeKindTest
    extends AbstractItemPredicate
{
    private final byte nodeKind;

    /**
     * Constructs a NodeKindTest.
     *
     * @param nodeKind the node kind to check.
     *                Specify <code>6</code> to accept
     *                nodes of every kind.
     *
     * @see Node#getType() Node
     */
    NodeKindTest(byte nodeKind) {
	this.nodeKind = nodeKind;
    }

    public AtomicBooleanValue evaluate(Item iteratee, ExprContext context)
    {
	// Non-node items never match, not even when nodeKind is 6.
	if (!iteratee.isNode()) {
	    return AtomicBooleanValue.FALSE;
	}
	
	// Kind 6 accepts any node; any other value must equal getType() exactly.
	return AtomicBooleanValue.valueOf
	    ((nodeKind == 6) ?
	     true :
	     (((Node)iteratee).getType() == nodeKind));
    }
}
