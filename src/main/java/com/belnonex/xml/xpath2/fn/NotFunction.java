/*
 * Implements not. The single argument, of any sequence type, is turned into a boolean expression,
 * and NotFunctionExpr evaluates it and returns the negated value.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.BooleanExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleBooleanExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.XPathParseException;

class NotFunction extends XmlFunctionBase {

	private static String[] argTypes = { "item()*" };

	NotFunction (ExprNamespacePrefixMap elemNSMap)
			throws XPathParseException {
		super ("not", elemNSMap, argTypes, 1, 1);
	}

	protected ConvertibleExpr makeCallExpr (ConvertibleExpr [] args,
			Item elem) {
		// All conversion of the argument to a boolean happens in its makeBooleanExpr; this class
		// only negates.
		return new NotFunctionExpr (args [0].makeBooleanExpr());
	}

	private static class NotFunctionExpr
			extends ConvertibleBooleanFunctionExpr {

		private final BooleanExpr operand;

		NotFunctionExpr (BooleanExpr operand) {
			this.operand = operand;
		}

		public AtomicBooleanValue eval (Item elem, ExprContext context)
				throws XPathException {
			// negate is called directly on the result, so the operand's evaluation must not yield
			// null here.
			return operand.eval (elem, context).negate();
		}
	}
}
