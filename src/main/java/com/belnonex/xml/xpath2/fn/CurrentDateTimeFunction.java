/*
 * Implements the zero-argument XPath current-dateTime() function. The arity is fixed at exactly
 * zero, and each call site gets an expression object that asks the ExprContext for the date-time
 * on every evaluation instead of capturing a value when the call is built.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.XPathParseException;

/**
 * XPath Function current-dateTime()
 * 
 */
class CurrentDateTimeFunction extends XmlFunctionBase
{
	/**
	 * Left empty because no parameter positions exist.
	 */
	private static String[] signatures = {
	};

	/**
	 * Constructor.
	 */
	CurrentDateTimeFunction(ExprNamespacePrefixMap exprNamespacePrefixMap)
	  throws XPathParseException
	{
		super("current-dateTime", exprNamespacePrefixMap, signatures, 0, 0);
	}

	/**
	 * @see com.belnonex.xml.xpath2.fn.XmlFunctionBase#makeCallExpr(ConvertibleExpr[], Item)
	 */
	protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] args, Item focus)
	{
		return new CurrentDateTimeFunctionExpr();
	}

	/**
	 * Each invokation of this function is represented by an object
	 * of this class.
	 */
	private static class CurrentDateTimeFunctionExpr
	  extends ConvertibleItemIteratorFunctionExpr
	{
		private CurrentDateTimeFunctionExpr()
		{
		}

		/**
		 * @see ConvertibleItemIteratorExpr#eval(Item, ExprContext)
		 */
		public ItemIterator eval(Item focus, ExprContext exprContext)
		  throws XPathException
		{
			// The value depends only on what the context supplies, not on the focus; it is wrapped
			// as a single-item sequence.
			return exprContext.getCurrentDateTime().toItemIterator();
		}
	}
}
