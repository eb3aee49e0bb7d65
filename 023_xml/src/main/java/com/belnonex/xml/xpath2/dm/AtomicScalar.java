/*
 * Declares addition and signed subtraction for scalar atomic values.
 */
package com.belnonex.xml.xpath2.dm;

public interface AtomicScalar extends k {

  public AtomicScalar add(AtomicQuantity a) throws XPathException;

  public AtomicScalar subtract(AtomicScalar b, int sign) throws XPathException;

}
