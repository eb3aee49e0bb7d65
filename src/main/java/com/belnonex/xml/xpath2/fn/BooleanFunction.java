/*
 * Registers fn:boolean, which takes one argument of any sequence type, and compiles each call into
 * an expression that returns the argument's effective boolean value. makeCallExpr runs once per
 * call site and turns the argument into an item-iterator expression. The nested expression
 * evaluates that argument against the current context item and hands the resulting iterator to the
 * shared data-model helper.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.XPathDataModelHelper;
import com.belnonex.xml.xpath2.expr.XPathParseException;

final class BooleanFunction
	extends XmlFunctionBase
{
	/**
	 * The single "item()*" entry accepts any sequence, including the empty one, so no type is
	 * rejected at this stage.
	 */
	private static String[] argumentTypes = new String[] { "item()*" };

	BooleanFunction(ExprNamespacePrefixMap namespacePrefixMap)
		throws XPathParseException
	{
		// Minimum and maximum arity are both 1, so args in makeCallExpr always holds exactly one
		// element.
		super("boolean", namespacePrefixMap, argumentTypes, 1, 1);
	}

	@Override
	protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] args, Item contextItem)
	{
		ItemIteratorExpr argExpr = args[0].makeItemIteratorExpr();
		return new BooleanFunctionExpr(argExpr);
	}

	/**
	 * Holds only the compiled argument, so a single instance can be evaluated again for each
	 * context node.
	 */
	private static class BooleanFunctionExpr
		extends ConvertibleItemIteratorFunctionExpr
	{
		private final ItemIteratorExpr argExpr;

		BooleanFunctionExpr(ItemIteratorExpr argExpr)
		{
			this.argExpr = argExpr;
		}

		public ItemIterator eval(Item contextNode, ExprContext ctxt)
			throws XPathException
		{
			// The argument is evaluated afresh on every call, and the helper decides the result
			// from the items the iterator produces.
			ItemIterator ite = this.argExpr.eval(contextNode, ctxt);
			return XPathDataModelHelper.effectiveBooleanValueOf(ite, ctxt);
		}
	}
}
