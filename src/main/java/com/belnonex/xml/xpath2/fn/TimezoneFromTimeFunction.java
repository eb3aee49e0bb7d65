/*
 * Declares timezone-from-time as a timezone-from-dateTime subclass that changes only the function
 * name and the signature, xs:time?, and inherits its evaluation.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.XPathParseException;

final class TimezoneFromTimeFunction extends TimezoneFromDateTimeFunction
{
	TimezoneFromTimeFunction(ExprNamespacePrefixMap nmap)
		throws XPathParseException
	{
		super("timezone-from-time",SIGNATURES,1,1,nmap);
	}
	private static String[] SIGNATURES = { "xs:time?", };
}
