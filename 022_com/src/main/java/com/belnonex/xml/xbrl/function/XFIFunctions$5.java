/*
 * Returns the child elements, other than dimension values, of a container that the owning function
 * picks from the context of the fact given as argument.
 */
package com.belnonex.xml.xbrl.function;

import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;

class XFIFunctions$5 extends ConvertibleItemIteratorExpr {
	private final ItemIteratorExpr expr;
	private final XFIFunctions.FactRemainderFunction function;

	XFIFunctions$5(final XFIFunctions.FactRemainderFunction function,
			final ItemIteratorExpr expr) {
		this.function = function;
		this.expr = expr;
	}

	@Override
	public ItemIterator eval(Item originalContext, ExprContext info)
			throws XPathException {
		// The argument's first node is converted to an instance item so its context can be read.
		// That context is then mapped back to its XPath data model node through the manager found
		// from the original node.
		Node dm = XBRLFunctionUtils.getFirstNode(expr
				.eval(originalContext, info));
		Context c = XBRLFunctionUtils
				.convertToXWandItem(dm).getContext();
		Node dm2 = XBRLFunctionUtils.getXPath2DataModelManager(dm)
				.getXPath2DataModel(c);
		Node firstDim = function.getContainerNode(dm2);

		// When the function finds no container in that context, the result is an empty sequence
		// rather than an error.
		if (firstDim == null) {
			return NullItemIterator.getInstance();
		} else {
			return XBRLFunctionUtils
					.getChildElementsExceptDimensionValue(firstDim);
		}
	}
}
