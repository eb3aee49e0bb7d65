package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.XPathException;

///
/// Declares a facility being able to respond data of type AtomicStringValue.
///
public interface StringExpr extends Expr {
	/**
	 * Evaluates against the input item and yields a single string value, not an item sequence.
	 */
	public AtomicStringValue eval(Item input, ExprContext ctx) throws XPathException;
	public AtomicStringValue constantValue();
}

// end of StringExpr.java
