package com.belnonex.xml.xpath2.dm;

/**
 * A scalar representation for an object backing the value of a
 * dynamically validatable atomic value.
 */
public interface AtomicScalar extends AbstractAtomicValue  {
  /**
   * Only a quantity can be added, but any scalar can be subtracted.
   */
  AtomicScalar add (AtomicQuantity val)
    throws XPathException;

  AtomicScalar subtract (AtomicScalar val, int side)
    throws XPathException;
}
