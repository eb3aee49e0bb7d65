package com.belnonex.xml.xbrl.xwand.common.impl;

/**
 * Subsignature holder for formula evaluation: one signature per element child.
 */
public interface SubSignatureHolderFormula {
  /**
   * Gets the formula signature of the element child at index.
   * @param index the element child's position
   * @return the formula signature
   */
  String getSubSignatureFormula(int index);

  /**
   * Gets the formula subSignatures.
   * @return the formula subSignatures.
   */
  String[] getSubSignaturesFormula();
}
