/*
 * Adapts an ItemIteratorExpr to the VariantExpr interface by evaluating it and wrapping the
 * resulting item iterator in an ItemIteratorVariant.
 */
package com.belnonex.xml.xbrl.function.util;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ItemIteratorVariant;
import com.belnonex.xml.xpath2.expr.Variant;
import com.belnonex.xml.xpath2.expr.VariantExpr;

public class VariantExprWrapper implements VariantExpr {

	private ItemIteratorExpr wrappedExpr;

	public VariantExprWrapper(ItemIteratorExpr wrappedExpr) {
		this.wrappedExpr = wrappedExpr;
	}

	public Variant eval(Item contextItem, ExprContext context)
			throws XPathException {
		// The context item and context pass through unchanged, so results and errors are those of
		// the wrapped expression.
		return new ItemIteratorVariant(wrappedExpr.eval(contextItem, context));
	}

}
