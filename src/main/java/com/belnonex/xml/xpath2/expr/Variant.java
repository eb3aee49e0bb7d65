/*
 * A value that the convert methods read as a string, boolean, number or item iterator; the is
 * methods tell which of these it already is without converting. makePermanent returns a permanent
 * form of it.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.AtomicNumericValue;
import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * バリアント
 * 
 */
public interface Variant {
	AtomicStringValue convertToString() throws XPathException;

	AtomicBooleanValue convertToBoolean(ExprContext context)
			throws XPathException;

	Variant makePermanent() throws XPathException;

	ItemIterator convertToItemIterator() throws XPathException;

	AtomicNumericValue convertToNumber() throws XPathException;

	boolean isBoolean();

	boolean isNumeric();

	boolean isString();

	boolean isItemIterator();
}
