/*
 * Declares timezone-from-date as a timezone-from-dateTime subclass that changes only the function
 * name and the signature, xs:date?, and inherits its evaluation.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.XPathParseException;

final class TimezoneFromDateFunction extends TimezoneFromDateTimeFunction
{
	TimezoneFromDateFunction(ExprNamespacePrefixMap nmap)
		throws XPathParseException
	{
		super("timezone-from-date",SIGNATURES,1,1,nmap);
	}
	private static String[] SIGNATURES = { "xs:date?", };
}
