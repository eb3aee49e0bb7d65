package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.AtomicNumericValue;
import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * The is* methods default to false. A subclass overrides only the one that matches its own form,
 * so at most one returns true.
 */
abstract class VariantBase implements Variant {
	/**
	 * Converts the variant to a string.
	 * <p>
	 * If the variant is already a string, it may return itself. If the variant
	 * is not a string, it may return a string converted from itself.
	 * </p>
	 * 
	 * @return A string variant.
	 * @throws XPathException
	 */
	public abstract AtomicStringValue convertToString() throws XPathException;

	/**
	 * Converts the variant to a boolean.
	 * <p>
	 * If the variant is already a boolean, it may return itself. If the variant
	 * is not a boolean, it may return a boolean converted from itself.
	 * </p>
	 * 
	 * @return A boolean variant.
	 * @throws XPathException
	 */
	public abstract AtomicBooleanValue convertToBoolean(ExprContext context)
			throws XPathException;

	/**
	 * Makes the variant permanent (converts a transient to an permanent
	 * variant.)
	 * <p>
	 * This implementation returns the variant itself.
	 * </p>
	 * 
	 * @return A permanent variant.
	 * @throws XPathException
	 */
	public Variant makePermanent() throws XPathException {
		// This default fits variants that are already permanent. Subclasses that hold transient
		// state need to override it.
		return this;
	}

	/**
	 * Converts the variant into an item iterator.
	 * 
	 * @return An item iterator.
	 * @throws XPathException
	 */
	public abstract ItemIterator convertToItemIterator() throws XPathException;

	/**
	 * Converts the variant to a numeric value.
	 * <p>
	 * If the variant is already numeric, it may return itself. If the variant
	 * is not numeric, it may return a numeric value converted from itself.
	 * </p>
	 * 
	 * @return A numeric value.
	 * @throws XPathException
	 */
	public abstract AtomicNumericValue convertToNumber() throws XPathException;

	/**
	 * Returns whether the variant is a boolean without conversion.
	 * <p>
	 * If the variant is itself a boolean, it returns <code>true</code>, else
	 * it returns <code>false</code>.
	 * </p>
	 * 
	 * @return <code>true</code> if the variant itself is a boolean,
	 *         <code>false</code> if it is not.
	 * @see #convertToBoolean
	 */
	public boolean isBoolean() {
		return false;
	}

	/**
	 * Returns whether the variant is numeric without conversion.
	 * <p>
	 * If the variant itself is a numeric, it returns <code>true</code>, else it
	 * returns <code>false</code>.
	 * </p>
	 * 
	 * @return <code>true</code> if the variant itself is numeric,
	 *         <code>false</code> if it is not.
	 * @see #convertToNumber
	 */
	public boolean isNumeric() {
		return false;
	}

	/**
	 * Returns whether the variant is a string without conversion.
	 * <p>
	 * If the variant itself is a string, it returns <code>true</code>, else it
	 * returns <code>false</code>.
	 * </p>
	 * 
	 * @return <code>true</code> if the variant itself is a string, else
	 *         <code>false</code>.
	 * @see #convertToString
	 */
	public boolean isString() {
		return false;
	}

	/**
	 * Returns whether the variant is an item iterator without conversion.
	 * <p>
	 * If the variant itself is an item iterator, it returns <code>true</code>,
	 * else it returns <code>false</code>.
	 * </p>
	 * 
	 * @return <code>true</code> if the variant itself is an item iterator,
	 *         else <code>false</code>.
	 * @see #convertToItemIterator
	 */
	public boolean isItemIterator() {
		return false;
	}
}
