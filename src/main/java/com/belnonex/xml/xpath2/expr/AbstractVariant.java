/*
 * Base class for variants. Every kind predicate defaults to false and makePermanent returns the
 * same object, so a subclass overrides only the predicate for its own kind. The four conversions
 * stay abstract.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.AtomicNumericValue;
import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * バリアントの抽象クラス。
 * 
 */
abstract class AbstractVariant
implements Variant {

	AbstractVariant() {
	}

	public boolean isString() {
		return false;
	}

	public boolean isBoolean() {
		return false;
	}

	public boolean isNumeric() {
		return false;
	}

	public boolean isItemIterator() {
		return false;
	}

	/**
	 * By default the variant itself counts as permanent and no copy is made.
	 */
	public Variant makePermanent()
	throws XPathException {
		return this;
	}

	public abstract AtomicStringValue convertToString()
	throws XPathException;

	public abstract AtomicBooleanValue convertToBoolean(ExprContext ctx)
	throws XPathException;

	public abstract AtomicNumericValue convertToNumber()
	throws XPathException;

	public abstract ItemIterator convertToItemIterator()
	throws XPathException;

}
