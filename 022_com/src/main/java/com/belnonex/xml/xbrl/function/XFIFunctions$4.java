/*
 * Evaluates a single-node lookup: the first node of the argument is resolved to its data model
 * holder, and the owning function computes the result from both.
 */
package com.belnonex.xml.xbrl.function;

import com.belnonex.xml.xbrl.xwand.xpath2.XWandDataModelHolder;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleVariantExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.Variant;

class XFIFunctions$4 extends ConvertibleVariantExpr {
	private final ItemIteratorExpr expr;
	private final XFIFunctions.SingleXWandObjectFunction function;

	XFIFunctions$4(final XFIFunctions.SingleXWandObjectFunction function,
			final ItemIteratorExpr expr) {
		this.function = function;
		this.expr = expr;
	}

	@Override
	public Variant eval(Item originalContext, ExprContext info)
			throws XPathException {
		// Only the first node of the argument sequence is used, and the holder is looked up from
		// that same node, so both values passed to evaluate refer to one node.
		Node dm = XBRLFunctionUtils.getFirstNode(expr
				.eval(originalContext, info));
		XWandDataModelHolder holder = XBRLFunctionUtils
				.getXWandDataModelHolder(dm);

		return function.evaluate(holder, dm);
	}
}
