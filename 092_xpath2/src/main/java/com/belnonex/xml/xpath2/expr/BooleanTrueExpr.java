package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * Constant expression that returns TRUE whatever the context item or context.
 */
public class BooleanTrueExpr extends ConvertibleBooleanExpr {

	public AtomicBooleanValue eval(Item contextItem, ExprContext context)
		throws XPathException {

		return AtomicBooleanValue.TRUE;
	}
}
