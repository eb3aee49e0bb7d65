/*
 * Implements the XPath concat() function. The constructor registers the name, the signatures and a
 * minimum of two arguments with XmlFunctionBase. makeCallExpr then wraps the argument expressions
 * of each call site in one ConcatFunctionExpr. At evaluation time, every argument is turned into a
 * string expression and evaluated against the same focus and context, and the pieces are joined in
 * argument order.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleStringExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.XPathParseException;

/**
 * XPath function concat().
 * 
 */
final class ConcatFunction extends XmlFunctionBase
{
	private static String[] signatures = new String[] {
		"xs:anyAtomicType?",
		"xs:anyAtomicType?",
	};

	/**
	 * Constructor.
	 */
	ConcatFunction(ExprNamespacePrefixMap exprNamespacePrefixMap)
	  throws XPathParseException
	{
		super("concat", exprNamespacePrefixMap, signatures, 2, -1);
	}

	/**
	 * @see com.belnonex.xml.xpath2.fn.XmlFunctionBase#makeCallExpr(ConvertibleExpr[], Item)
	 */
	protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] args, Item focus)
	{
		// The focus is not needed here; the argument array is kept exactly as passed.
		return new ConcatFunctionExpr(args);
	}

	/**
	 * Each invokation of this function is represented by an object
	 * of this class.
	 */
	private static class ConcatFunctionExpr extends ConvertibleStringFunctionExpr
	{
		private final ConvertibleExpr[] args;
		ConcatFunctionExpr(ConvertibleExpr[] args)
		{
			this.args = args;
		}

		/**
		 * @see ConvertibleStringExpr#eval(Item, ExprContext)
		 */
		public AtomicStringValue eval(Item focus, ExprContext exprContext)
		  throws XPathException
		{
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < args.length; i++) {
				AtomicStringValue value =
					args[i].makeStringExpr().eval(focus, exprContext);
				// An argument whose string value is null adds nothing, so "a", (), "b" joins to
				// "ab" instead of failing.
				if (value != null) {
					sb.append(value.getStringValue());
				}
			}
			// With no non-null pieces the buffer is empty, and that empty text is what gets
			// wrapped.
			return AtomicStringValue.stringValueOf(sb.toString());
		}
	}
}
