/*
 * Holds an evaluated item sequence so that it can be read many times. The constructor reuses a
 * CloneableItemIterator or wraps the incoming iterator in one, then binds it. Each conversion and
 * each request for an iterator then works on its own clone rather than consuming the shared
 * iterator.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.AtomicNumericValue;
import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.CloneableItemIterator;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

class CachedConvertibleExpr extends AbstractVariant
{
  CachedConvertibleExpr(ItemIterator iterator)
    throws XPathException
  {
    if( iterator instanceof CloneableItemIterator )
      {
	this.cachedIterator=(CloneableItemIterator)iterator;
      }
    else
      {
	this.cachedIterator=new CloneableItemIterator(iterator);
      }

    // Binding happens once, in the constructor, before any clone is taken by the conversion
    // methods.
    this.cachedIterator.bind();
  }
  
  public ItemIterator convertToItemIterator()
  {
    return this.cachedIterator.makeClone();
  }

  public AtomicStringValue convertToString()
    throws XPathException
  {
    return XPathDataModelHelper.stringValueOf(this.convertToItemIterator());
  }
  
  public AtomicBooleanValue convertToBoolean(ExprContext context)
    throws XPathException
  {
    return AtomicBooleanValue.
      effectiveValueOf(this.convertToItemIterator());
  }
  
  public AtomicNumericValue convertToNumber()
    throws XPathException
  {
    return XPathDataModelHelper.
      numericValueOf2(this.convertToItemIterator());
  }
  
  /**
   * Always true, because the value is kept as a cached sequence rather than as a single converted
   * value.
   */
  public boolean isItemIterator()
  {
    return true;
  }
  
  private final CloneableItemIterator cachedIterator;
}
