package com.belnonex.xml.xbrl.xwand.instance.impl;

import com.belnonex.xml.xbrl.xwand.instance.ComparisonOption;

/**
 * This interface provides access to the e-signature.
 *
 */

public interface ESignatureHolder {

  /**
   * Get e-signature
   *
   * @return the e-signature
   */
  public String getESignature();

  /**
   * Get e-signature. 
   *
   * @param comp the comparison options that should be considered during the
   *    e-signature creation. 
   * @return the e-signature
   */
  public String getESignature(ComparisonOption comp);

}
