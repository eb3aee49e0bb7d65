/*
 * Implements fn:true, a function without arguments whose calls compile straight to a constant true
 * expression, with no nested expression class.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.expr.BooleanTrueExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.XPathParseException;

class TrueFunction
	extends XmlFunctionBase
{
	private static String[] argumentTypes = new String[] {};

	TrueFunction(ExprNamespacePrefixMap namespacePrefixMap)
		throws XPathParseException
	{
		super("true", namespacePrefixMap, argumentTypes, 0, 0);
	}

	protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] args, Item contextItem)
	{
		// A new constant expression is created for each call site.
		return new BooleanTrueExpr();
	}
}
