package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.Node;

/**
 * The <code>NodeAfterComparator</code> corresponds to an
 * expression like <em>expr1</em> <code>&gt;&gt;</code>
 * <em>expr2</em>.
 */
class NodeAfterComparator
    extends NodePairComparison
{
    AtomicBooleanValue compareNodes(Node node1, Node node2)
    {
	// True only when node1 is strictly after node2 by compareTo; the same node gives false.
	return (node1.compareTo(node2) > 0) ?
	    AtomicBooleanValue.TRUE : AtomicBooleanValue.FALSE;
    }
}
