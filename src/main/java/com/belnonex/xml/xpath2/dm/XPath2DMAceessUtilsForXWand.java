/*
 * Exposes an atomic value's Java value through one static helper.
 */
package com.belnonex.xml.xpath2.dm;

public abstract class XPath2DMAceessUtilsForXWand {

  /** 
   * atomic値から、その変換先となっているJava表現の値を得る。
   */
  public static final Object getValue(AtomicValue atom) {
    // A null atom throws NullPointerException here.
    return atom.getValue();
  }

}
