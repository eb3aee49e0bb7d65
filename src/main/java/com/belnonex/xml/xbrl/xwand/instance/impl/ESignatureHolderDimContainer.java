package com.belnonex.xml.xbrl.xwand.instance.impl;

import com.belnonex.xml.xbrl.xwand.instance.ComparisonOption;

/**
 * This interface provides access to the e-signature for items and tuples which
 * may optionally contain dimensional information.
 *
 */

public interface ESignatureHolderDimContainer extends ESignatureHolder {


  /**
   * Get e-signature. 
   *
   * @param useDimensions true if the dimension should be taken into account
   * @param comp the comparison options that should be considered during the
   *    e-signature creation. 
   * @return the e-signature
   */
  public String getESignature(boolean useDimensions, ComparisonOption comp);

}
