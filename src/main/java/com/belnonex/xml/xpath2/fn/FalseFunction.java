/*
 * Registers the zero-argument false function; makeCallExpr ignores its arguments and context item
 * and always builds a BooleanFalseExpr, so no evaluation code lives here.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.expr.BooleanFalseExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.XPathParseException;

class FalseFunction extends XmlFunctionBase {

	/**
	 * Empty, matching the 0, 0 passed to the superclass for a function without arguments.
	 */
	private static final String[] argTypes
		= new String[0];

	FalseFunction (ExprNamespacePrefixMap elemNSMap)
			throws XPathParseException {
		super ("false", elemNSMap, argTypes, 0, 0);
	}

	protected ConvertibleExpr makeCallExpr (ConvertibleExpr [] args,
			Item elem) {
		return new BooleanFalseExpr();
	}
}
