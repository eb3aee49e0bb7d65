/*
 * Implements zero-or-one. The operand's iterator is wrapped in a CheckedItemIterator set to
 * ZERO_OR_ONE cardinality, and the first item is returned through SubsequenceFunction.subsequence.
 * An XPathExprException with code 7 raised during that call is reported through the context as an
 * XPathFuncException with code 43, and the result is then an empty sequence. Any other code is
 * rethrown.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.CheckedItemIterator;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ItemSequenceType;
import com.belnonex.xml.xpath2.expr.XPathExprException;
import com.belnonex.xml.xpath2.expr.XPathParseException;

public class ZeroOrOneFunction
	extends XmlFunctionBase
{
	ZeroOrOneFunction(ExprNamespacePrefixMap nmap)
		throws XPathParseException
	{
		super("zero-or-one",nmap,SIGNATURES,1,1);
	}
	protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] exprs,Item item)
	{
		return new ZeroOrOneFunctionExpr(exprs[0].makeItemIteratorExpr());
	}
	/**
	 * Declaring item()* accepts sequences of any length at the call, so cardinality is enforced
	 * only while evaluating.
	 */
	private static String[] SIGNATURES = { "item()*", };

	private static class ZeroOrOneFunctionExpr
		extends ConvertibleItemIteratorFunctionExpr
	{
		ZeroOrOneFunctionExpr(ItemIteratorExpr expr)
		{
			operandExpr = expr;
		}
		public ItemIterator eval(Item item,ExprContext econtext)
			throws XPathException
		{
			ItemIterator ite = operandExpr.eval(item,econtext);
			CheckedItemIterator cit =
				new CheckedItemIterator(ite,
					ItemSequenceType.ZERO_OR_ONE,econtext,true);
			try {
				// Start 1 and length 1 pass through at most the first item of the checked
				// sequence.
				return SubsequenceFunction.subsequence(cit,1,1);
			}
			catch (XPathExprException e) {
				// Only code 7 is converted; other exception codes, and any exception type other
				// than XPathExprException, propagate unchanged.
				if (e.getCode() == 7) {
					(new XPathFuncException(43,
						(String[])null,e,e)).report(econtext);
					return NullItemIterator.getInstance();
				}
				else {
					throw e;
				}
			}
		}
		private final ItemIteratorExpr operandExpr;
	}
}
