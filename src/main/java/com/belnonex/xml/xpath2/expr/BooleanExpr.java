/*
 * Contract for expressions that evaluate against a context item to a single boolean value.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.XPathException;

public interface BooleanExpr {

	public AtomicBooleanValue eval(Item contextItem, ExprContext context) throws XPathException;
}
