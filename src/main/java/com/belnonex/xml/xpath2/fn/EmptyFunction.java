/*
 * Builds, for each empty() call, an expression that wraps the single argument as an item iterator.
 * Evaluating it gives true when the first next() on that iterator returns null, and false
 * otherwise.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleBooleanExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.XPathParseException;

/**
 * fn:empty() function.
 * 
 */
public class EmptyFunction extends XmlFunctionBase {
	/**
	 * The single argument accepts any number of items of any kind.
	 */
	private static String[] argTypes = { "item()*" };

	EmptyFunction(ExprNamespacePrefixMap exprNamespacePrefixMap)
			throws XPathParseException {
		super("empty", exprNamespacePrefixMap, argTypes, 1, 1);
	}

	protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] args,
			Item contextItem) {
		// The argument becomes an iterator expression, so its items are counted as they are rather
		// than converted.
		return new EmptyFunctionExpr(args[0].makeItemIteratorExpr());
	}

	private static class EmptyFunctionExpr extends ConvertibleBooleanFunctionExpr {
		private final ItemIteratorExpr sequenceExpr;

		EmptyFunctionExpr(ItemIteratorExpr sequenceExpr) {
			this.sequenceExpr = sequenceExpr;
		}

		/**
		 * Only the first item is requested, so the rest of the sequence is never evaluated.
		 */
		public AtomicBooleanValue eval(Item contextItem, ExprContext exprContext)
				throws XPathException {
			ItemIterator iter = sequenceExpr.eval(contextItem, exprContext);
			// A null from next() marks the end of the sequence. A sequence holding one empty
			// string still yields an item, so the result is FALSE.
			return (iter.next() == null ? AtomicBooleanValue.TRUE
					: AtomicBooleanValue.FALSE);
		}
	}
}
