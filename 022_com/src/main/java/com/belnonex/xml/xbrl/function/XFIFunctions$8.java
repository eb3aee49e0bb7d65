/*
 * Tests whether the first nodes of two argument sequences correspond, delegating the comparison to
 * XBRLFunctionUtils.isNodesCorrespond.
 */
package com.belnonex.xml.xbrl.function;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleBooleanExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;

class XFIFunctions$8 extends ConvertibleBooleanExpr {
	private final ItemIteratorExpr firstExpr;
	private final ItemIteratorExpr secondExpr;
	private final XFIFunctions.NodesCorrespondFunction function;

	XFIFunctions$8(final XFIFunctions.NodesCorrespondFunction function,
			final ItemIteratorExpr firstExpr,
			final ItemIteratorExpr secondExpr) {
		this.function = function;
		this.firstExpr = firstExpr;
		this.secondExpr = secondExpr;
	}

	@Override
	public AtomicBooleanValue eval(Item originalContext, ExprContext info)
			throws XPathException {
		// Only the first node of each argument is taken, and both arguments are evaluated, first
		// then second, before the comparison runs.
		Node n1 = XBRLFunctionUtils.getFirstNode(firstExpr.eval(
				originalContext, info));
		Node n2 = XBRLFunctionUtils.getFirstNode(secondExpr.eval(
				originalContext, info));

		// The evaluation context is passed along with both nodes, and the Java boolean is wrapped
		// as an XPath boolean value.
		return AtomicBooleanValue.valueOf(XBRLFunctionUtils.isNodesCorrespond(
				n1, n2, info));
	}
}
