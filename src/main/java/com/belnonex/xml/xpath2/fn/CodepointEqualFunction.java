/*
 * Evaluates fn:codepoint-equal. Both arguments are built as string expressions and compared by
 * exact character equality. The result is the empty sequence if either argument is empty, and
 * otherwise a boolean.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.StringExpr;
import com.belnonex.xml.xpath2.expr.XPathParseException;

public class CodepointEqualFunction extends XmlFunctionBase {
	/**
	 * Invokes the superclass constructor.
	 */
	CodepointEqualFunction(ExprNamespacePrefixMap prefixMap)
	throws XPathParseException {
		super("codepoint-equal", prefixMap, argumentTypes, 2, 2);
	}
	
	/**
	 * Creates an expression converter for this function.
	 */
	protected ConvertibleExpr makeCallExpr(
		ConvertibleExpr[] argExprs, Item ignored) {
		// Exactly two arguments are required, and each is evaluated as an optional string.
		return (new CodepointEqualFunctionExpr(
				argExprs[0].makeStringExpr(),
				argExprs[1].makeStringExpr()));
	}
	
	/**
	 * Types of arguments accepted by this function.
	 */
	private static String []argumentTypes =
		{ "xs:string?",
		  "xs:string?" };
	
	/**
	 * Expression for this function.
	 */
	private static class CodepointEqualFunctionExpr
	extends ConvertibleItemIteratorFunctionExpr {
		CodepointEqualFunctionExpr(StringExpr str1Expr,
			StringExpr str2Expr) {
			this.str1Expr = str1Expr;
			this.str2Expr = str2Expr;
		}
		
		public ItemIterator eval(Item ctx, ExprContext exprCtx)
		throws XPathException {
			AtomicStringValue str1Value;
			AtomicStringValue str2Value;
			
			str1Value = str1Expr.eval(ctx, exprCtx);
			// An empty first argument returns at once, so the second argument is never evaluated.
			if (str1Value == null)
				return (NullItemIterator.getInstance());
			
			str2Value = str2Expr.eval(ctx, exprCtx);
			if (str2Value == null)
				return (NullItemIterator.getInstance());
			
			// String.equals compares UTF-16 units one by one with no collation or case folding, so
			// "abc" against "ABC" gives false.
			if (str1Value.getStringValue().equals(str2Value.getStringValue()))
				return (AtomicBooleanValue.TRUE.toItemIterator());
			else
				return (AtomicBooleanValue.FALSE.toItemIterator());
		}
		
		/**
		 * Both fields are fixed at construction.
		 */
		private final StringExpr str1Expr;
		private final StringExpr str2Expr;
	}
}
