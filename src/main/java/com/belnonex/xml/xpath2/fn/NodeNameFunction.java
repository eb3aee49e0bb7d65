/*
 * Implements XPath node-name with exactly one optional node argument, returning the node's name as
 * a QName value. makeCallExpr turns the argument into an item-iterator expression. The per-call
 * expression evaluates it, reads only the first item, and wraps that node's Name in an
 * AtomicQNameValue. An empty argument or a node without a name gives an empty sequence.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.AtomicQNameValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.XPathParseException;

/**
 * XPath Function node-name
 * 
 */
class NodeNameFunction extends XmlFunctionBase {
	private static String[] signatures = { "node()?", };

	/**
	 * Constructor.
	 */
	NodeNameFunction(ExprNamespacePrefixMap exprNamespacePrefixMap)
			throws XPathParseException {
		super("node-name", exprNamespacePrefixMap, signatures, 1, 1);
	}

	/**
	 * @see com.belnonex.xml.xpath2.fn.XmlFunctionBase#makeCallExpr(ConvertibleExpr[],
	 *      Item)
	 */
	protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] args, Item focus) {
		// Relies on the arity of exactly one to index args[0]; the focus is not used.
		return new NodeNameFunctionExpr(args[0].makeItemIteratorExpr());
	}

	/**
	 * Each invokation of this function is represented by an object of this
	 * class.
	 */
	private static class NodeNameFunctionExpr extends ConvertibleItemIteratorFunctionExpr {
		private final ItemIteratorExpr arg0;

		NodeNameFunctionExpr(ItemIteratorExpr arg0) {
			this.arg0 = arg0;
		}

		/**
		 * @see ConvertibleItemIteratorExpr#eval(Item, ExprContext)
		 */
		public ItemIterator eval(Item focus,
				ExprContext exprContext) throws XPathException {
			// The first item is cast straight to Node, so the argument must yield nodes; a null
			// from next() on empty input passes through the cast unchanged.
			Node node = (Node) arg0.eval(focus, exprContext).next();
			Name name;
			// Both an absent item and a null name lead to the empty sequence; name is only
			// assigned when node is non-null.
			if (node != null
					&& (name = node.getName()) != null) {
				return new AtomicQNameValue(name).toItemIterator();
			} else {
				return NullItemIterator.getInstance();
			}
		}
	}
}
