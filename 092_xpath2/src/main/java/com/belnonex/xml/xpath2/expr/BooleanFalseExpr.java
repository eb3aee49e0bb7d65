package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * Constant expression that returns FALSE whatever the context item or context.
 */
public class BooleanFalseExpr extends ConvertibleBooleanExpr {

	public AtomicBooleanValue eval(Item contextItem, ExprContext context)
		throws XPathException {

		return AtomicBooleanValue.FALSE;
	}
}
