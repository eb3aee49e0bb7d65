/*
 * Implements XPath local-name with zero or one node argument. Without an argument the focus item
 * is the source; otherwise the argument expression is evaluated. If the first item is a node with
 * a name, the local part of that name becomes the string result. Every other case returns the
 * value from AtomicStringValue.getEmpty(2).
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleStringExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.XPathParseException;

/**
 * XPath Function local-name().
 * 
 */
class LocalNameFunction extends XmlFunctionBase {
	/**
	 * The one parameter is optional both in count (zero to one) and in cardinality.
	 */
	private static String[] signatures = { "node()?" };

	/**
	 * Constructor.
	 */
	LocalNameFunction(ExprNamespacePrefixMap exprNamespacePrefixMap)
			throws XPathParseException {
		super("local-name", exprNamespacePrefixMap, signatures, 0, 1);
	}

	/**
	 * @see com.belnonex.xml.xpath2.fn.XmlFunctionBase#makeCallExpr(ConvertibleExpr[],
	 *      Item)
	 */
	protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] args, Item focus) {
		// A null arg0 marks the zero-argument form, which eval detects to fall back on the focus.
		return new LocalNameFunctionExpr(args.length > 0 ? args[0]
				.makeItemIteratorExpr() : null);
	}

	/**
	 * Each invokation of this function is represented by an object of this
	 * class.
	 */
	private static class LocalNameFunctionExpr extends ConvertibleStringFunctionExpr {
		private final ItemIteratorExpr arg0;

		LocalNameFunctionExpr(ItemIteratorExpr arg0) {
			this.arg0 = arg0;
		}

		/**
		 * @see ConvertibleStringExpr#eval(Item, ExprContext)
		 */
		public AtomicStringValue eval(Item focus,
				ExprContext exprContext) throws XPathException {
			ItemIterator ii = null;
			if (arg0 != null) {
				ii = arg0.eval(focus, exprContext); // invoke with args
			} else {
				ii = focus.toItemIterator(); // invoke without args
			}
			Item node;
			if ((node = ii.next()) != null) {
				ii.next();
				// Non-node items and nodes without a name fall through to the shared result at the
				// end rather than raising an error.
				if (node.isNode()) {
					Name name = ((Node) node).getName();
					if (name != null) {
						return AtomicStringValue.stringValueOf(
								name.getLocalPart()
								);
					}
				}
			}
			// Reached for an empty source, a non-node first item, or a node whose getName() is
			// null.
			return AtomicStringValue.getEmpty(2);
		}
	}
}
