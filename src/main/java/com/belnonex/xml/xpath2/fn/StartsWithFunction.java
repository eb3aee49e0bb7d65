/*
 * Implements fn:starts-with, testing whether the first string begins with the second. makeCallExpr
 * fills in the codepoint collation literal when no collation is given. At evaluation both strings
 * treat an empty sequence as the empty string, the collation is checked, and the comparison is
 * then made codepoint by codepoint with String.startsWith.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleBooleanExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.StringExpr;
import com.belnonex.xml.xpath2.expr.XPathParseException;

final class StartsWithFunction
	extends CodepointCollationFunction
{
	/**
	 * Source and search may both be empty sequences; the optional collation is a single string.
	 */
	private static String[] argumentTypes = new String[] {
		"xs:string?",
		"xs:string?",
		"xs:string",
	};

	StartsWithFunction(ExprNamespacePrefixMap namespacePrefixMap)
		throws XPathParseException
	{
		super("starts-with", namespacePrefixMap, argumentTypes, 2, 3);
	}

	@Override
	protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] args, Item contextItem)
	{
		StringExpr sourceExpr = args[0].makeStringExpr();
		StringExpr searchExpr = args[1].makeStringExpr();
		// Without a third argument the shared codepoint collation literal is used, so
		// checkCollation always gets a value.
		StringExpr collationExpr
			= args.length > 2 ?
				args[2].makeStringExpr()
				: codepointCollationLiteral;

		return new StartsWithFunctionExpr(sourceExpr, searchExpr, collationExpr);
	}

	private static class StartsWithFunctionExpr
		extends ConvertibleBooleanFunctionExpr
	{
		private final StringExpr sourceExpr;
		private final StringExpr searchExpr;
		private final StringExpr collationExpr;

		StartsWithFunctionExpr(
			StringExpr sourceExpr,
			StringExpr searchExpr,
			StringExpr collationExpr)
		{
			this.sourceExpr = sourceExpr;
			this.searchExpr = searchExpr;
			this.collationExpr = collationExpr;
		}

		public AtomicBooleanValue eval(Item contextNode, ExprContext ctxt)
			throws XPathException
		{
			AtomicStringValue sv = this.sourceExpr.eval(contextNode, ctxt);
			if(sv == null) {
				sv = AtomicStringValue.getEmpty(2);
			}

			AtomicStringValue sv2 = this.searchExpr.eval(contextNode, ctxt);
			if(sv2 == null) {
				sv2 = AtomicStringValue.getEmpty(2);
			}
			
			// The collation is checked after both strings are evaluated but before they are
			// compared, so an unsupported collation is reported even when the answer would be
			// trivial.
			checkCollation(this.collationExpr.eval(contextNode, ctxt), ctxt);

			String s1 = sv.getStringValue();
			String s2 = sv2.getStringValue();
			// An empty search string matches any source, including an empty one: starts-with("",
			// "") is true, starts-with("", "a") is false and starts-with("abc", "ab") is true.
			if(s2.length() == 0) {
				return AtomicBooleanValue.TRUE;
			} else if(s1.length() == 0) {
				return AtomicBooleanValue.FALSE;
			} else {
				return AtomicBooleanValue.valueOf(s1.startsWith(s2));
			}
		}
	}
}
