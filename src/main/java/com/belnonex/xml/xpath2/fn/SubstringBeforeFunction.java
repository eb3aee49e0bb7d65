/*
 * Implements substring-before. The call expression treats an absent source or search string as
 * empty and returns an empty search string directly. Otherwise it checks the collation and returns
 * the part of the source before the first occurrence of the search string. Matching is a plain
 * String.indexOf, and substringBeforeOf exposes the same helper to other classes in the package.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleStringExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.StringExpr;
import com.belnonex.xml.xpath2.expr.XPathParseException;

class SubstringBeforeFunction extends CodepointCollationFunction {

	private static String[] argTypes = {
		"xs:string?", "xs:string?", "xs:string"
	};
	SubstringBeforeFunction (ExprNamespacePrefixMap elemNSMap)
			throws XPathParseException {
		super ("substring-before", elemNSMap, argTypes, 2, 3);
	}

	protected ConvertibleExpr makeCallExpr (ConvertibleExpr[] args,
			Item elem) {
		return new SubstringBeforeFunctionExpr (args [0].makeStringExpr(),
				args [1].makeStringExpr(),
				args.length > 2
					? args [2].makeStringExpr()
					: codepointCollationLiteral);
	}

	/**
	 * No occurrence gives the empty string. Examples: ("tattoo", "attoo") gives "t", ("abc", "x")
	 * gives "", and ("abc", "a") gives "" because the match is at index 0.
	 */
	private static final String substringBefore (String string, String sought){
		int i = string.indexOf (sought);
		return i < 0 ? "" : string.substring (0, i);
	}

	static String substringBeforeOf (String string, String sought){
		return substringBefore (string, sought);
	}

	private static class SubstringBeforeFunctionExpr
			extends ConvertibleStringFunctionExpr {

		private final StringExpr sourceExpr;
		private final StringExpr searchExpr;
		private final StringExpr collationExpr;

		SubstringBeforeFunctionExpr (StringExpr sourceExpr,
				StringExpr searchExpr, StringExpr collationExpr) {
			this.sourceExpr = sourceExpr;
			this.searchExpr = searchExpr;
			this.collationExpr = collationExpr;
		}

		public AtomicStringValue eval (Item elem, ExprContext context)
				throws XPathException {
			AtomicStringValue primary;
			if ((primary = sourceExpr.eval (elem, context)) == null)
				primary = AtomicStringValue.getEmpty (2);

			AtomicStringValue sub;
			if ((sub = searchExpr.eval (elem, context)) == null)
				sub = AtomicStringValue.getEmpty (2);

			String primaryValue = primary.getStringValue();
			String subValue;
			// An empty search string returns at once, before the collation argument is evaluated
			// or checked, so no collation error can arise in that case.
			if ((subValue = sub.getStringValue()).length() == 0)
				return sub;

			checkCollation (collationExpr.eval (elem, context), context);
			return AtomicStringValue.stringValueOf (
					substringBeforeOf (primaryValue, subValue));
		}
	}
}
