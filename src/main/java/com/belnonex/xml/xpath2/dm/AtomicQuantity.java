package com.belnonex.xml.xpath2.dm;

/**
 * A <i>quantity</i> representation for an object backing the value of a
 * dynamically validatable atomic value.
 */
public interface AtomicQuantity extends AtomicScalar {
  AtomicQuantity multiply (AtomicNumericValue num)
    throws XPathException;

  /**
   * The divisor is another quantity here, while multiply takes a numeric factor.
   */
  AtomicQuantity divide (AtomicQuantity other)
    throws XPathException;

  boolean isZero();
}
