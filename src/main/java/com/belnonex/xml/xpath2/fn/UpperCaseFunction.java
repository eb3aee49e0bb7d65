/*
 * Implements upper-case by reading only the first item of the operand sequence, as an
 * AtomicStringValue, and returning its String.toUpperCase() form as a single-item iterator. An
 * empty operand yields the string from AtomicStringValue.getEmpty instead of an empty sequence.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.XPathParseException;

public class UpperCaseFunction extends XmlFunctionBase
{
	UpperCaseFunction(ExprNamespacePrefixMap nmap)
		throws XPathParseException
	{
		super("upper-case",nmap,SIGNATURES,1,1);
	}
	protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] exprs,Item item)
	{
		return new UpperCaseFunctionExpr(exprs[0].makeItemIteratorExpr());
	}
	private static String[] SIGNATURES = { "xs:string?", };

	private static class UpperCaseFunctionExpr
		extends ConvertibleItemIteratorFunctionExpr
	{
		UpperCaseFunctionExpr(ItemIteratorExpr expr)
		{
			operandExpr = expr;
		}
		public ItemIterator eval(Item item,ExprContext econtext)
			throws XPathException
		{
			AtomicStringValue v = (AtomicStringValue)
				operandExpr.eval(item,econtext).next();
			if (v != null) {
				// toUpperCase() applies the JVM default locale's rules and can change the length,
				// e.g. German sharp s becomes "SS".
				String s = v.getStringValue().toUpperCase();
				return AtomicStringValue.stringValueOf(s)
					.toItemIterator();
			}
			else {
				return AtomicStringValue
					.getEmpty(2).toItemIterator();
			}
		}
		private final ItemIteratorExpr operandExpr;
	}
}
