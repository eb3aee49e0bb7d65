/*
 * Implements ends-with as a plain Java suffix test after checking the collation argument, which
 * defaults to the code point collation literal from the superclass when only two arguments are
 * given. Empty-sequence arguments are treated as zero-length strings.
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

/**
 * fn:ends-with() function.
 * 
 */
public class EndsWithFunction extends CodepointCollationFunction {
	private static String[] argTypes = { "xs:string?", "xs:string?",
			"xs:string" };

	EndsWithFunction(ExprNamespacePrefixMap exprNamespacePrefixMap)
			throws XPathParseException {
		super("ends-with", exprNamespacePrefixMap, argTypes, 2, 3);
	}

	protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] args,
			Item contextItem) {
		// The third argument, when present, becomes the collation expression; otherwise the
		// inherited codepoint literal is used.
		return new EndsWithFunctionExpr(args[0].makeStringExpr(), args[1]
				.makeStringExpr(),
				args.length > 2 ? args[2].makeStringExpr()
						: codepointCollationLiteral);
	}

	private static class EndsWithFunctionExpr extends ConvertibleBooleanFunctionExpr {
		private final StringExpr sourceExpr;
		private final StringExpr searchExpr;
		private final StringExpr collationExpr;

		EndsWithFunctionExpr(StringExpr sourceExpr, StringExpr searchExpr,
				StringExpr collationExpr) {
			this.sourceExpr = sourceExpr;
			this.searchExpr = searchExpr;
			this.collationExpr = collationExpr;
		}

		public AtomicBooleanValue eval(Item contextItem, ExprContext exprContext)
				throws XPathException {
			AtomicStringValue source = sourceExpr.eval(contextItem, exprContext);
			if (source == null)
				source = AtomicStringValue.getEmpty(2);
			AtomicStringValue search = searchExpr.eval(contextItem, exprContext);
			if (search == null)
				search = AtomicStringValue.getEmpty(2);
			AtomicStringValue collation = collationExpr.eval(contextItem, exprContext);

			// The collation is checked before any comparison, so a collation that checkCollation
			// rejects is reported even when the answer would be trivially true.
			checkCollation(collation, exprContext);

			String sourceStr = source.getStringValue();
			String searchStr = search.getStringValue();
			// An empty search string matches any source, even an empty one: ends-with("", "") is
			// true, ends-with("", "a") is false and ends-with("abc", "bc") is true.
			if (searchStr.length() == 0) {
				return AtomicBooleanValue.TRUE;
			} else if (sourceStr.length() == 0) {
				return AtomicBooleanValue.FALSE;
			} else {
				return AtomicBooleanValue.valueOf(sourceStr.endsWith(searchStr));
			}
		}
	}
}
