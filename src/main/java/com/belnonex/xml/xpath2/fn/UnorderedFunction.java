/*
 * Registers unordered as a one-argument function over any sequence and turns each call into an
 * expression that keeps the compiled operand. Evaluating that expression just evaluates the
 * operand with the same focus and context, so order, laziness and errors are exactly the
 * operand's.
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
import com.belnonex.xml.xpath2.expr.XPathParseException;

public class UnorderedFunction extends XmlFunctionBase
{
	UnorderedFunction(ExprNamespacePrefixMap nmap)
		throws XPathParseException
	{
		super("unordered",nmap,SIGNATURES,1,1);
	}
	protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] exprs,Item item)
	{
		// Only exprs[0] is read; the minimum and maximum of 1 given to the superclass are what
		// make a single argument the only case here.
		return new UnorderedFunctionExpr(exprs[0].makeItemIteratorExpr());
	}
	/**
	 * Takes any sequence, including the empty one.
	 */
	private static String[] SIGNATURES = { "item()*", };
	
	private static class UnorderedFunctionExpr
		extends ConvertibleItemIteratorFunctionExpr
	{
		UnorderedFunctionExpr(ItemIteratorExpr expr)
		{
			operandExpr = expr;
		}
		/**
		 * Any order is allowed here, so the operand's iterator is returned as is, with no
		 * buffering or reordering.
		 */
		public ItemIterator eval(Item item,ExprContext econtext)
			throws XPathException
		{
			return operandExpr.eval(item,econtext);
		}
		private final ItemIteratorExpr operandExpr;
	}
}
