/*
 * Implements translate. Each source character found in the from string is replaced by the
 * character at the same index in the to string, or dropped when the to string is too short to have
 * one. Characters not in the from string are copied unchanged. makeCallExpr converts all three
 * arguments to string expressions, and TranslateFunctionExpr evaluates them in order and builds
 * the result.
 */
package com.belnonex.xml.xpath2.fn;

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

public class TranslateFunction extends XmlFunctionBase
{
	TranslateFunction(ExprNamespacePrefixMap nmap)
		throws XPathParseException
	{
		super("translate",nmap,SIGNATURES,3,3);
	}
	protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] exprs,Item item)
	{
		return new TranslateFunctionExpr(
			exprs[0].makeStringExpr(),
			exprs[1].makeStringExpr(),
			exprs[2].makeStringExpr());
	}
	private static String[] SIGNATURES = {
			"xs:string?","xs:string","xs:string",
	};
	private static class TranslateFunctionExpr
		extends ConvertibleItemIteratorFunctionExpr
	{
		TranslateFunctionExpr(
			StringExpr sexpr,
			StringExpr fexpr,
			StringExpr texpr)
		{
			sourceExpr = sexpr;
			fromExpr = fexpr;
			toExpr = texpr;
		}

		public ItemIterator eval(Item item,ExprContext econtext)
			throws XPathException
		{
			AtomicStringValue v;
			// An absent source gives the string from AtomicStringValue.getEmpty, not an empty
			// sequence; from and to are then never evaluated.
			if ((v=sourceExpr.eval(item,econtext)) != null) {
				String source = v.getStringValue();
				if ((v=fromExpr.eval(item,econtext)) != null) {
					String fromList = v.getStringValue();
					if ((v=toExpr.eval(item,econtext)) != null) {
						String toList = v.getStringValue();
						int len = source.length();
						int fromLen = fromList.length();
						int toLen = toList.length();
						StringBuffer buf = new StringBuffer();
						for (int i=0; i<len; i++) {
							char ch = source.charAt(i);
							int j = 0;
							// Only the first occurrence of a character in fromList counts. For
							// example, with source "abcab", from "ab" and to "X": a maps to X, b
							// (j=1, not below toLen 1) is dropped, and c is kept, giving "XcX".
							while (j< fromLen) {
								if (ch == fromList.charAt(j)) {
									// characters without a counterpart in toList are dropped
									if (j<toLen) {
										buf.append(toList.charAt(j));
									}
									break;
								}
								j++;
							}
							// A match breaks out with j below fromLen, so j equals fromLen only
							// when nothing matched; an empty fromList therefore copies the whole
							// source.
							if (j == fromLen) {
								buf.append(ch);
							}
						}
						return AtomicStringValue.stringValueOf(
							buf.toString()).toItemIterator();
					}
				}
				// An absent from or to value yields the empty sequence.
				return NullItemIterator.getInstance();
			}
			return AtomicStringValue.getEmpty(2).toItemIterator();
		}

		private final StringExpr sourceExpr, fromExpr, toExpr;
	}
}
