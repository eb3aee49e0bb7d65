/*
 * Declares month-from-date by reusing the MonthFromDateTimeFunction superclass with one optional
 * xs:date argument in place of its own.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.XPathParseException;

final class MonthFromDateFunction extends MonthFromDateTimeFunction {
	private static String[] argTypes = { "xs:date?" };

	MonthFromDateFunction (ExprNamespacePrefixMap elemNSMap)
			throws XPathParseException {
		super ("month-from-date", argTypes, 1, 1, elemNSMap);
	}
}
