/*
 * Implements XPath string() with zero or one argument. The source sequence comes from the argument
 * when one is given, otherwise from the focus item. A missing focus is reported and then treated
 * as an empty sequence. Only the first item is used: a node yields its string value, and an atomic
 * value is cast to xs:string through the vanilla schema corpus. An empty source yields the value
 * from AtomicStringValue.getEmpty(2).
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.XPathParseException;
import com.belnonex.xml.xsc.VanillaSchema;

/**
 * XPath Function string.
 * 
 */
class StringFunction extends XmlFunctionBase {
	/**
	 * One optional item parameter, with an arity of zero to one.
	 */
	private static String[] signatures = { "item()?" };

	/**
	 * Constructor.
	 */
	StringFunction(ExprNamespacePrefixMap exprNamespacePrefixMap)
			throws XPathParseException {
		super("string", exprNamespacePrefixMap, signatures, 0, 1);
	}

	/**
	 * @see com.belnonex.xml.xpath2.fn.XmlFunctionBase#makeCallExpr(ConvertibleExpr[],
	 *      Item)
	 */
	protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] args, Item focus) {
		// A null arg0 selects the focus-based form in eval.
		return new StringFunctionExpr(
		  (args.length != 0) ? args[0].makeItemIteratorExpr() : null);
	}

	private static class StringFunctionExpr extends ConvertibleItemIteratorFunctionExpr {
		private final ItemIteratorExpr arg0;

		StringFunctionExpr(ItemIteratorExpr arg0) {
			this.arg0 = arg0;
		}

		/**
		 * @see ConvertibleItemIteratorExpr#eval(Item, ExprContext)
		 */
		public ItemIterator eval(Item focus, ExprContext exprContext)
				throws XPathException {
			ItemIterator ii;
			if (arg0 != null) {
				ii = arg0.eval(focus, exprContext); // invoke with args
			} else if (focus == null) {
				// No context item: report and treat as an empty sequence
				new XPathFuncException(31, (String[]) null, (ItemIterator) null, (Exception) null).report(
				  exprContext);
				// If report returns, evaluation goes on with an empty sequence and so ends in the
				// empty-string branch below.
				ii = NullItemIterator.getInstance();
			} else {
				ii = focus.toItemIterator(); // invoke without args
			}
			Item inItem;
			// Any items after the first are never read.
			if ((inItem = ii.next()) != null) {
				if (inItem.isNode()) {
					String str;
					// A node whose string value is null gives an empty sequence, not an empty
					// string.
					if ((str = inItem.getStringValue()) != null) {
						return AtomicStringValue.stringValueOf(str).toItemIterator();
					} else {
						return NullItemIterator.getInstance();
					}
				} else {
					// Non-node items are treated as atomic values and cast to the built-in string
					// type; for example, the integer 42 becomes "42".
					return ((AtomicValue) inItem).cast(
					  VanillaSchema.STRING_TYPE, VanillaSchema.getSchemaCorpus())
					  .toItemIterator();
				}
			} else {
				return AtomicStringValue.getEmpty(2).toItemIterator();
			}
		}
	}
}
