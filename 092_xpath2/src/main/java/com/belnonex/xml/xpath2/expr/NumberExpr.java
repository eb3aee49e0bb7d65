/*
 * Contract for expressions that evaluate directly to one numeric atomic value, given a context
 * item and a dynamic context.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicNumericValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.XPathException;

public interface NumberExpr {
	AtomicNumericValue eval(
		Item contextItem, 
		ExprContext context
	) throws XPathException;
}
