/*
 * Abstract base for Variant implementations. It leaves the string, boolean, item-iterator and
 * number conversions to subclasses and answers false to all four is-queries. A subclass therefore
 * overrides only the query for the kind of value it holds.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.AtomicNumericValue;
import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * BaseVariant related class.
 */

abstract class BaseVariant implements Variant {
	public abstract AtomicStringValue convertToString()
		throws XPathException;

	public abstract AtomicBooleanValue convertToBoolean(ExprContext c)
		throws XPathException;

	/**
	 * The default returns the same object; a subclass that needs a different object for later use
	 * must override this.
	 */
	public Variant makePermanent() throws XPathException {
		return this;
	}

	public abstract ItemIterator convertToItemIterator()
		throws XPathException;

	public abstract AtomicNumericValue convertToNumber()
		throws XPathException;

	public boolean isBoolean() {
		return false;
	}

	public boolean isNumeric() {
		return false;
	}

	public boolean isString() {
		return false;
	}

	public boolean isItemIterator() {
		return false;
	}
}
