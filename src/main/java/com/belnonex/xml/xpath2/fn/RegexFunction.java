/*
 * Shared base for functions that accept XPath regex flags. It forwards name and arity to
 * XmlFunctionBase and provides toRegexOptions, which turns a flags string into a RegexOptions
 * object. Each recognised letter sets one option, so repeated letters are harmless.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.XPathParseException;
import com.belnonex.xml.xsc.RegexOptions;

/**
 * Parent class of the functions that take regular expression flags.
 * 
 */
abstract class RegexFunction extends XmlFunctionBase {
	protected RegexFunction(String name, ExprNamespacePrefixMap exprNamespacePrefixMap,
			String[] sigs, int minParams, int maxParams)
			throws XPathParseException {
		super(name, exprNamespacePrefixMap, sigs, minParams, maxParams);
	}

	/**
	 * Returns null for a null flags value, so callers that want default options must pass an empty
	 * string, as tokenize does.
	 */
	protected static RegexOptions toRegexOptions(AtomicStringValue value,
			ExprContext exprContext) throws XPathException {
		if (value == null)
			return null;
		String value_str = value.getStringValue();

		RegexOptions rx_option = new RegexOptions();

		// If user specifies a wrong character in "flags",
		// we report the error only once.
		boolean error_reported = false;

		// Example: "ix" sets ignore-case and whitespace removal; "iq" sets ignore-case and reports
		// the letter 'q'.
		for (int i = 0, length = value_str.length(); i < length; i++) {
			char c = value_str.charAt(i);
			switch (c) {
			case 's':
				rx_option.setDotAll(true);
				break;

			case 'm':
				rx_option.setMultiline(true);
				break;

			case 'i':
				rx_option.setIgnoreCase(true);
				break;

			case 'x':
				rx_option.setRemoveWhitespace(true);
				break;

			default:
				// Only the first unknown letter is reported, so "qz" reports 'q' alone; if report
				// returns, the loop keeps going and later valid letters still take effect.
				if (!error_reported) {
					error_reported = true;
					new XPathFuncException(
							30, new String[] {
									String.valueOf(c), value_str },
							value.toItemIterator(),
							(Exception) null).report(exprContext);
				}
			}
		}

		return rx_option;
	}

}
