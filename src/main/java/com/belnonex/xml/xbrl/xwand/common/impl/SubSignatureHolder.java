package com.belnonex.xml.xbrl.xwand.common.impl;

/**
 * Combined signature holder and subsignature holder interface.
 */
public interface SubSignatureHolder extends SignatureHolder {
  /**
   * Gets the subSignatures.
   * @return the subSignatures.
   */
  String[] getSubSignatures();

  /**
   * Gets the subSignature of the element child at index.
   * @param index the element child's position
   * @return the subSignature
   */
  String getSubSignature(int index);
}
