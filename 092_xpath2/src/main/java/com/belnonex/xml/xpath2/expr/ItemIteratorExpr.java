package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

/** 
 * An expression which can only be evaluated as an item iterator. Please note
 * that some expressions are convertible only to either {@link
 * com.belnonex.xml.xpath2.dm.ItemIterator}, {@link
 * com.belnonex.xml.xpath2.dm.AtomicValue}, or {@link
 * com.belnonex.xml.xpath2.dm.AtomicBooleanValue}. However for ease of use all
 * expressions are convertible to item iterator. */
public interface ItemIteratorExpr {
	/** Evaluate an expression.
	 * 
	 * @param contextItem The context item.
	 * @param context     The dynamic XPath context. */
	ItemIterator eval(
		Item contextItem, 
		ExprContext context
	) throws XPathException;
}
