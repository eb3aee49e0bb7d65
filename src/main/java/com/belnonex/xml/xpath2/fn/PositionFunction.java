/*
 * Implements fn:position, a function without arguments that returns the current context position,
 * read from the evaluation context, as a single integer.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.AtomicIntegerValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.XPathParseException;

class PositionFunction
	extends XmlFunctionBase
{
	/**
	 * The empty type list, together with an arity of 0 to 0, means any call with arguments is
	 * rejected.
	 */
	private static String[] argumentTypes = new String[]{};

	PositionFunction(ExprNamespacePrefixMap namespacePrefixMap)
		throws XPathParseException
	{
		super("position", namespacePrefixMap, argumentTypes, 0, 0);
	}

	protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] args, Item contextItem)
	{
		return new PositionFunctionExpr();
	}

	private static class PositionFunctionExpr
		extends ConvertibleItemIteratorFunctionExpr
	{
		/**
		 * The expression has no state, so each evaluation depends only on the context passed in.
		 */
		private PositionFunctionExpr()
		{
		}

		public ItemIterator eval(Item contextNode, ExprContext ctxt) throws XPathException
		{
			// The position is read at evaluation time, so the same compiled expression gives a
			// different value for each item the context is iterating over.
			return AtomicIntegerValue.valueOf(ctxt.getPosition()).toItemIterator();
		}
	}
}
