/*
 * Wraps an item iterator as a Variant and converts it on demand to a string, an effective boolean
 * value or a number through data-model helpers. convertToItemIterator hands back the same iterator
 * object. makePermanent wraps it in a CachedConvertibleExpr instead.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.AtomicNumericValue;
import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

public class ItemIteratorVariant
	extends AbstractVariant
{	
	private final ItemIterator iterator;

	/**
	 * A single shared instance over the empty iterator, returned by ExtensionContextBase.call
	 * after a reported type error.
	 */
	private static final ItemIteratorVariant EMPTY = 
		new ItemIteratorVariant( NullItemIterator.getInstance() );

	static ItemIteratorVariant empty(){
		return EMPTY;
	}

	public ItemIteratorVariant( final ItemIterator iterator ){
		this.iterator = iterator;
	}

	public ItemIterator convertToItemIterator(){
		return iterator;
	}

	public AtomicStringValue convertToString()
		throws XPathException
	{
		return XPathDataModelHelper.stringValueOf( iterator );
	}

	public AtomicBooleanValue convertToBoolean(
		final ExprContext context
	) throws XPathException {
		// The context argument is not used; the effective boolean value is computed from the
		// iterator alone.
		return AtomicBooleanValue.effectiveValueOf( iterator );
	}

	public AtomicNumericValue convertToNumber()
		throws XPathException
	{
		return XPathDataModelHelper.numericValueOf2( iterator );
	}

	public Variant makePermanent()
		throws XPathException
	{
		return new CachedConvertibleExpr( iterator );
	}

	public boolean isItemIterator() {
		return true;
	}
}
